/*
 * Holds one message item and, when run, suspends while the chat activity's doDeleteMessageFor
 * handles it.
 */
package com.ixlevel.whochat.imkit.chat

import app.chat.model.MessageItem

internal class DeleteMessageForTask(
    private val activity: UserChatActivity,
    private val item: MessageItem
) {
    suspend fun run() {
        activity.doDeleteMessageFor(item)
    }
}
