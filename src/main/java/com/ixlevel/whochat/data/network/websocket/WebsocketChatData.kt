package com.ixlevel.whochat.data.network.websocket

import com.garbetra.imcore.message.MessageUtils
import com.ixlevel.whochat.store.UserInfo

data class WebsocketChatData(
    val cc: Int?,
    val f: String?,
    val id: String? = null,
    var message: String? = null,
    var text: String? = null,
    val msgType: Int,
    val needAck: Boolean? = null,
    val rid: String? = null,
    val sid: String?,
    val status: Int?,
    val t: String?,
    val s: String?,
    val timestamp: Long?,
    val uuid: String,
    val ref: String?,
    val at: String?,
    val transId: List<String>?,
    val seq: String?,
    val ack: String?
) {
    fun getOppositeId(isGroup: Boolean? = null): String? {
        val isLocalGroup = if (isGroup != null) isGroup else MessageUtils.isGrid(f ?: "", t ?: "")
        // Returns t for a group or when f equals UserInfo.uid, otherwise f; either may be null.
        return if (isLocalGroup || f == UserInfo.uid) t else f
    }

    /**
     * A null f or t counts as not a group, so MessageUtils.isGrid only sees non-null values.
     */
    fun isGroup() = if (f !=null && t != null) MessageUtils.isGrid(f,t) else false
}
