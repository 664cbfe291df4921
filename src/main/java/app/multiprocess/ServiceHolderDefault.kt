package app.multiprocess

import app.ipc.ConnectionService
import com.garbetra.imcore.Carrier
import com.garbetra.imcore.ImCoreClient

/**
 * Holds the connection service in the calling process itself, with no binding.
 */
class ServiceHolderDefault : ServiceHolder {
    private var service: Carrier? = null

    override fun getService(): Carrier? = service

    override fun connect() {
        if (service == null) {
            service = ConnectionService(ImCoreClient.instance.context)
        }
    }
}
