/*
 * Holds one bot chat message. Because isChanged is declared in the body, equals, hashCode and copy
 * ignore it.
 */
package com.ixlevel.whochat.data.items

data class BotChatItemData(
    var id: String?,
    val isMe: Boolean,
    var message: String?,
    var image: String? = null,
    var status: Boolean? = false,
    var channel:String,
    var time: Long = System.currentTimeMillis()
){
    var isChanged = false
}
