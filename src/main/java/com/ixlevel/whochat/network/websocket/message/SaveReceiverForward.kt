/*
 * Stores a forwarded message that arrives over the websocket and announces it. The comma-separated
 * uuids in chatData.message become Message objects, which are wrapped in a forward message that is
 * saved and reflected in the session. Listeners are then called on the main thread, and this
 * function waits for them.
 */
package com.ixlevel.whochat.network.websocket.message

import com.ixlevel.whochat.data.network.websocket.WebsocketChatData
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.event.ReceiveEvent
import com.ixlevel.whochat.imlib.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MessageHandler.saveReceiverForward(chatData: WebsocketChatData) {
    // A null message gives an empty list, and uuids found nowhere are dropped, so the list can be
    // shorter than the input.
    val uuidList: List<Message> = chatData.message?.let { messageContent ->
        val messageContentUuidArray = messageContent.split(",");
        // Resolve each uuid from the cache, then the local database, then the server
        messageContentUuidArray.mapNotNull { uuid ->
            messageLru[uuid]
                ?: messageRepository.queryMessage(uuid)?.let { Message.dbMessage2Message(it) }
                ?: messageRepository.fetchMessage(uuid)?.let { messageSendData ->
                    messageRepository.inserMessage(messageSendData.toDBBean())
                    // Server-fetched messages are saved to the database before use.
                    messageSendData
                }
        }
    } ?: listOf<Message>()
    val forwardMsg =
        Message.obtainForwardMessage(chatData.f, chatData.t, chatData.transId, uuidList)
    // The id from chatData replaces the one obtainForwardMessage assigned.
    forwardMsg.uuid = chatData.uuid
    forwardMsg.status = 0
    val dbMessage = forwardMsg.toDBBean()
    messageRepository.inserMessage(dbMessage)
    sessionHandler.updateSession(
        dbMessage.sid,
        chatData,
        forwardMsg.describe,
        forwardMsg.isGroupMessage,
        true,
        false
    )
    withContext(Dispatchers.Main){
        IMCenter.getInstance().mMessageEventListeners.forEach {
            it.onReceiveMessage(
                ReceiveEvent(
                    forwardMsg
                )
            )
        }
    }
}
