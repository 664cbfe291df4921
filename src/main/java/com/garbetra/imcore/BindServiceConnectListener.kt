/*
 * Reacts to connection state reports. CONNECTED and the two close codes are stored on the client,
 * and CONNECTED also starts an incoming-call check in the client's scope. FORCE_CLOSE leaves the
 * stored state as it was, and any other code is only logged.
 */
package com.garbetra.imcore

import app.util.LogUtils
import com.garbetra.imcore.ipc.ConnectionStatus
import kotlinx.coroutines.launch

class BindServiceConnectListener constructor(private val imCoreClient: ImCoreClient) :
    ConnectStateChangeListener.ConnectStateListenerStub() {

    override fun onConnectStateChanged(state: Int, message: String?) {
        when (state) {
            ConnectionStatus.CONNECTED.code -> {
                imCoreClient.connectionState = state
                imCoreClient.coroutineScope.launch {
                    imCoreClient.checkIncomingCall()
                }
            }
            ConnectionStatus.CONNECT_CLOSE.code,
            ConnectionStatus.USER_DISCONNECT.code -> {
                imCoreClient.connectionState = state
            }
            ConnectionStatus.FORCE_CLOSE.code -> {
            }
            else -> {
                LogUtils.debug(" onConnectStateChanged --- $state, message: $message")
            }
        }
        // Every state, FORCE_CLOSE included, is passed on to the listener if one is set.
        imCoreClient.imListener?.onConnectStateChanged(state, message)
    }
}
