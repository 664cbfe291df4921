/*
 * Reports connected only when a WebSocket exists and the status is CONNECTED; either alone gives
 * false.
 */
package app.ipc

import com.garbetra.imcore.ipc.ConnectionStatus
import okhttp3.WebSocket

object ConnectionUtils {
    fun isConnected(webClient: WebSocket?, connectionStatus: ConnectionStatus): Boolean {
        return webClient != null && connectionStatus == ConnectionStatus.CONNECTED
    }
}
