/*
 * Recalls a sent message by building a recall message from the item's message and sending it
 * through the shared ImCoreClient under its own uuid.
 */
package com.ixlevel.whochat.imkit.chat

import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.message.MessageFactory
import app.chat.model.MessageItem

internal class RecallMessageTask(
    private val item: MessageItem
) {
    fun run() {
        val recallMessage = MessageFactory.createRecallMessage(item.message)
        ImCoreClient.instance.sendMessage(
            recallMessage.uuid,
            recallMessage
        )
    }
}
