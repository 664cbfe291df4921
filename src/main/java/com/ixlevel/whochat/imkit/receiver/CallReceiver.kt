/*
 * Logs each non-empty socket message of type MsgType.CALL and hands it to the call handler,
 * together with the context held by IMCenter.
 */
package com.ixlevel.whochat.imkit.receiver

import com.garbetra.imlib.socket.remote.MessageReceiver
import com.garbetra.imcore.enums.MsgType
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imlib.rtc.SignalingEvents
import com.garbetra.imlib.socket.SLogger
import com.ixlevel.whochat.network.websocket.call.CallHandler
import java.util.concurrent.CopyOnWriteArrayList

class CallReceiver(
    private val signalingEventListeners: CopyOnWriteArrayList<SignalingEvents>,
    val callHandler: CallHandler
) : MessageReceiver.Stub() {
    override fun onMesaageReceiverd(message: String?) {
        // Null or empty payloads return before logging, so they never reach the call handler.
        if(message.isNullOrEmpty())
            return
        SLogger.d("handle Call : message $message")
        // The context is fetched from the IMCenter singleton on every message rather than kept by
        // the receiver.
        callHandler.handleReceiveMessage(message, IMCenter.getInstance().context)
    }

    override fun isMatched(matchType: Int): Boolean {
        return matchType == MsgType.CALL.value
    }

}
