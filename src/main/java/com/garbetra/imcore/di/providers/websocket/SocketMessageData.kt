/*
 * Holds one websocket message as mapped by Moshi. Fields marked with @Json(ignore = true) are left
 * out of the JSON mapping. isGroup is derived from f and t.
 */
package com.garbetra.imcore.di.providers.websocket

import com.garbetra.imcore.message.MessageUtils
import com.squareup.moshi.Json
import org.json.JSONObject

data class SocketMessageData(
    val cc: Int?,
    val f: String?,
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
    val ref: String?, //引用
    val at: String?,
    val transId: List<String>?,
    val seq: String?,   //数据序列号
    val ack: String?,
    @Json(ignore = true)
    var extra: JSONObject? = null,
) {
    /**
     * Moshi skips this property, so it stays empty unless it is set after parsing.
     */
    @Json(ignore = true)
    var originString: String = ""


    /**
     * False when f or t is null or empty; otherwise MessageUtils.isGrid decides. The result is
     * computed once, on first access, which holds because f and t are vals.
     */
    val isGroup by lazy { (if (f.isNullOrEmpty() || t.isNullOrEmpty()) false else MessageUtils.isGrid(f, t)) }

}
