/*
 * Supplies the WebSocket server address by reading the app's BASE_WS metadata entry; the client
 * asks it again before every connect attempt.
 */
package com.garbetra.imlib.socket.socketclient

import com.blankj.utilcode.util.MetaDataUtils
import com.garbetra.imlib.model.user.PushServerData

class SocketServerSelector(pushServerList: ArrayList<PushServerData>) {
    fun urlCannotConnect(wsServerUrl: String) {}
    fun reset() {}
    fun findServerUrl(): String? {
        return MetaDataUtils.getMetaDataInApp(
            "BASE_WS"
        )
    }
}
