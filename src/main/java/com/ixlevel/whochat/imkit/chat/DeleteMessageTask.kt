/*
 * Deletes the core message wrapped by one message item through the shared IMCenter instance when
 * run.
 */
package com.ixlevel.whochat.imkit.chat

import com.ixlevel.whochat.imkit.IMCenter
import app.chat.model.MessageItem

internal class DeleteMessageTask(
    private val item: MessageItem
) {
    fun run() {
        IMCenter.getInstance().deleteMessage(item.message)
    }
}
