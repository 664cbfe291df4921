/*
 * Pairs a required integer type with an optional item and result.
 */
package com.ixlevel.whochat.data.network.response

data class BingChatBean(
    val type: Int,
    val item: BingChatItem? = null,
    val result: Result? = null
)
