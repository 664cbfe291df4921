/*
 * Response model for a page of message history: a nullable isEnd flag that defaults to null, and a
 * nullable list of messages, each of which may carry a nested Extra. In each message only f, t,
 * timestamp and uuid are non-null, so all other fields need null checks.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class LoadHistoryResp(
    val isEnd: Int? = null,
    val messageHistoryList: List<MessageHistory>?
) {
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
        val transId: MutableList<String>?
    )

    /**
     * Every field here is both nullable and mutable, so readers must null-check each value.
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
