package app.multiprocess

import com.garbetra.imcore.Carrier

/**
 * Gives the IM client its Carrier once the connection service is bound.
 */
interface ServiceHolder {
    fun getService(): Carrier?

    fun connect()
}
