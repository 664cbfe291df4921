/*
 * Holds one synced message record; only msgType and uuid must be supplied non-null, and message
 * and text stay reassignable after construction.
 */
package com.ixlevel.whochat.data.network.response

data class SyncMessageData(
    val cc: Int?,
    val f: String?,
    val id: String? = null,
    var message: String? = null,
    var text: String? = null,
    val msgType: Int,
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
)
