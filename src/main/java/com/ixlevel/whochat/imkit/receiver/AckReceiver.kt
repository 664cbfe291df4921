/*
 * Passes each non-empty socket message whose type matches MsgType.SIGNED to the message handler's
 * path for acknowledgements from the server.
 */
package com.ixlevel.whochat.imkit.receiver

import com.garbetra.imlib.socket.remote.MessageReceiver
import com.garbetra.imcore.enums.MsgType
import com.ixlevel.whochat.network.websocket.message.MessageHandler

class AckReceiver(val messageHandler: MessageHandler) : MessageReceiver.Stub() {
    override fun onMesaageReceiverd(message: String?) {
        // Null or empty payloads are dropped without any call.
        if(!message.isNullOrEmpty())
            messageHandler.handleAckMessageFromServer(message)
    }

    override fun isMatched(matchType: Int): Boolean {
        return matchType == MsgType.SIGNED.value
    }

}
