/*
 * Models a history load response: a nullable end marker and a nullable list of message records,
 * each with an optional Extra block.
 */
package com.ixlevel.whochat.data.network.response

data class LoadHistoryResp(
    val isEnd: Int? = null,
    val messageHistoryList: List<MessageHistory>?
) {

    /**
     * Only f, t, timestamp and uuid are non-nullable, so every other field may be null.
     */
    data class MessageHistory(
        val cc: Int?,
        val extra: Extra? = null,
        val f: String,
        val id: String?,
        val message: String?,
        val msgType: Int?,
        val needAck: Boolean?,
        val rid: Int?,
        val s: String?,
        val sid: String?,
        val status: Int?,
        val t: String,
        val timestamp: Long,
        val uuid: String,
        val ref: String?,
        val transId: List<String>?
    )

    /**
     * Every Extra property is a mutable, nullable var.
     */
    data class Extra(
        var size: String?,
        var name: String?,
        var unit: String?,
        var bucket: String?,
        var objectKey: String?,
        var width: Int?,
        var height: Int?,
        var playtime: String?,
        var timeUnit: String?
    )
}
