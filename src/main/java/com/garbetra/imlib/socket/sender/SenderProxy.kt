/*
 * Wraps another IMessageSender and passes each interface call through to it, adding connection
 * checks around login and screen events. sendMessage calls checkAndConnect on the wrapped sender
 * before sending. onLoginIn connects and then, after five seconds on the main dispatcher,
 * registers a ScreenListener whose callbacks each call checkAndConnect. onLoginOut disconnects,
 * cancels a pending registration and unregisters the listener.
 */
package com.garbetra.imlib.socket.sender

import android.content.Context
import android.os.RemoteException
import android.util.Log
import com.garbetra.imlib.socket.ScreenListener
import com.garbetra.imlib.socket.remote.Envelope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SenderProxy(private val iMessageSender: IMessageSender) : IMessageSender {
    companion object {
        private const val TAG = "SenderProxy"
    }

    private var screenListener: ScreenListener? = null
    private var registerJob: Job? = null
    fun init(context: Context) {

    }

    override fun sendMessage(envelope: Envelope) {
        // The result is ignored, and the message is sent whatever the check reports.
        iMessageSender.checkAndConnect()
        iMessageSender.sendMessage(envelope)
    }

    fun onLoginIn(context: Context) {
        checkAndConnect()
        // Cancelling the earlier pending job means that repeated logins within five seconds leave
        // only the latest registration to run.
        registerJob?.cancel()
        registerJob = CoroutineScope(Dispatchers.Main).launch {
            delay(5000)
            // The ScreenListener is created once and reused on later logins.
            if (screenListener == null) {
                screenListener = ScreenListener(context)
            }
            screenListener?.register(screenStateListener)
        }
    }

    fun onLoginOut() {
        disConnect()
        registerJob?.cancel()
        registerJob = null
        screenListener?.unregister()
    }

    override fun checkAndConnect(): Boolean {
       return iMessageSender.checkAndConnect()
    }

    @Throws(RemoteException::class)
    override fun connect() {
        iMessageSender.connect()
    }

    override fun disConnect() {
       iMessageSender.disConnect()
    }

    override fun isConnected(): Boolean {
        return iMessageSender.isConnected()
    }

    private val screenStateListener = object : ScreenListener.ScreenStateListener {
        override fun onScreenOn() {
            Log.d(TAG, "IMCenter---onScreenOn ")
            iMessageSender.checkAndConnect()
        }

        override fun onScreenOff() {
            Log.d(TAG, "IMCenter---onScreenOff ")
            iMessageSender.checkAndConnect()
        }

        override fun onUserPresent() {
            Log.d(TAG, "IMCenter---onUserPresent ")
            iMessageSender.checkAndConnect()
        }
    }

}
