/*
 * Hands each non-empty socket message of type MsgType.CHAT to the chat dispatcher as raw text.
 */
package com.ixlevel.whochat.imkit.receiver

import com.garbetra.imlib.socket.remote.MessageReceiver
import com.garbetra.imcore.enums.MsgType
import com.ixlevel.whochat.network.websocket.ChatDispatcher

class ChatReceiver(val chatDispatcher: ChatDispatcher) : MessageReceiver.Stub() {
    override fun onMesaageReceiverd(message: String?) {
        // Null or empty payloads are ignored.
        if(!message.isNullOrEmpty())
            this.chatDispatcher.handleChatMessage(messageText = message)
    }

    override fun isMatched(matchType: Int): Boolean {
        return matchType == MsgType.CHAT.value
    }
}
