/*
 * Holds one message as an immutable record: ids, sender, type, content, status, timestamps, a JSON
 * extra and optional attached file entries.
 */
package com.ixlevel.whochat.data.local.entity

import org.json.JSONObject

data class MessageEntity(
    val messageId: String,
    val sid: String,
    val sender: String,
    val senderId: String,
    val offerId: String,
    val s: String?, //对方
    val type: Int?, //消息类型
    val message: String?, //消息内容
    val status: Int?, //消息状态
    val needAck: Boolean,
    val time: Long, //消息时间
    val latestTime: Long, //最新时间
    val ref: String?,
    val extra: JSONObject?, //其他
    val at: String?,
    val isSendAck: Boolean?,
    @Deprecated("")
    val oss_file_path: String,
    @Deprecated("")
    val local_file_path: String,
    val fileInfoList: List<FileInfo>?,
) {
    /**
     * All four FileInfo fields are nullable and mutable, so an entry can be created partly empty
     * and filled in later.
     */
    data class FileInfo(
        var bocketName: String?,
        var objtctKey: String?,
        var sdUri: String?,
        var sdPath: String?,
    )
}
