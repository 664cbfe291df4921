/*
 * Wraps an optional message list, null by default.
 */
package com.ixlevel.whochat.data.network.response

data class BingChatItem(
    val messages: List<MessageObject>? = null
)
