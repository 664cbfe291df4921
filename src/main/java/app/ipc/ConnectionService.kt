/*
 * Implements the Carrier stub by forwarding each call to one ConnectServerClient built from the
 * application context. Message sending, reconnect policy, connect and disconnect go to that
 * client. The connection-state listener is stored on the process-wide ImListenerManager singleton
 * instead.
 */
package app.ipc

import android.content.Context
import com.garbetra.imcore.Carrier
import com.garbetra.imcore.ConnectStateChangeListener
import com.garbetra.imcore.MessageSendListener
import com.garbetra.imcore.common.ExecutorFactory
import com.garbetra.imcore.ipc.ConnectServerClient
import com.garbetra.imcore.listeners.ImListenerManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ConnectionService(applicationContext: Context) : Carrier.CarrierStub() {
    private val context = applicationContext
    /**
     * A single worker thread with an unbounded queue, so any tasks submitted here run one at a
     * time in order. Its threads come from ExecutorFactory.namedThreadFactory with IPC_WORK.
     */
    private val executor = ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, LinkedBlockingQueue(), ExecutorFactory.namedThreadFactory("IPC_WORK"))
    private val client = ConnectServerClient(applicationContext)

    override fun sendMessage(message: String?) {
        // Unlike sendMessageTo, this hands the message to the client's pending path rather than to
        // client.sendMessage.
        client.sendMessagePending(message)
    }

    override fun setAutoReconnect(isAppInBackground: Boolean) {
        client.onAppBackgroundChanged(isAppInBackground)
    }

    override fun setMessageSendListener(listener: MessageSendListener?) {
        client.messageSendListener = listener
    }

    override fun setConnectStateListener(listener: ConnectStateChangeListener?) {
        // Stored globally rather than on client, so it replaces a listener set earlier.
        ImListenerManager.instance.listener = listener
    }

    override fun sendMessageTo(message: String?) {
        client.sendMessage(message)
    }

    override fun connect() {
        client.scheduleCheckConnect()
    }

    override fun disconnect() {
        client.disconnect()
    }
}
