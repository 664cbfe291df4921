/*
 * Holds one connection-state listener and a send listener in a single lazily created shared
 * instance, forwarding each status code and message to the connection listener.
 */
package com.garbetra.imcore.listeners

import com.garbetra.imcore.ConnectStateChangeListener
import com.garbetra.imcore.MessageSendListener
import com.garbetra.imcore.ipc.ConnectionStatus

class ImListenerManager {

    /**
     * With no listener set, status updates are dropped; a later assignment replaces the earlier
     * listener.
     */
    var listener: ConnectStateChangeListener? = null
    var ipcClient: MessageSendListener? = null
        private set


    fun notifyConnectionStatus(newStatus: ConnectionStatus) {
        listener?.onConnectStateChanged(newStatus.code, newStatus.message)
    }


    // 线程安全的懒加载单例
    companion object {
        val instance: ImListenerManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ImListenerManager()
        }
    }
}
