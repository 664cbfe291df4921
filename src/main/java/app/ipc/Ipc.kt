package app.ipc

import com.garbetra.imcore.ipc.ConnectionStatus

/**
 * What the receivers hand back to the sending side: acks of sent messages and connection changes.
 */
interface Ipc {
    suspend fun handleAck(uuid: String?, cc: Int?, status: Int, timestamp: Long)

    fun updateStatus(newStatus: ConnectionStatus)
}
