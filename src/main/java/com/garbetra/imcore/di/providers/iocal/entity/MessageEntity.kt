/*
 * Defines the Room row for one message in msg_table, keyed by messageId. Room stores the
 * JSONObject extra and the FileInfo list through the two registered converters, and the nested
 * FileInfo type groups one file's storage locations.
 */
package com.garbetra.imcore.di.providers.iocal.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import json.FileInfoConverter
import json.JsonConverter
import org.json.JSONObject

/**
 * Queries must use the column names, not the property names: oss_file_path is stored as oss_path,
 * local_file_path as local_path, and uid as user_uid. The defaultValue settings only fill columns
 * that a raw SQL insert leaves out, because Room's generated inserts write every field.
 */
@Entity(tableName = "msg_table")
@TypeConverters(JsonConverter::class, FileInfoConverter::class)
data class MessageEntity(
    @PrimaryKey
    @ColumnInfo(name = "messageId")
    val messageId: String,

    @ColumnInfo(name = "sid")
    val sid: String,

    @ColumnInfo(name = "sender")
    val sender: String,

    @ColumnInfo(name = "senderId")
    val senderId: String, //用户id


    @ColumnInfo(name = "offerId")
    val offerId: String,

    @ColumnInfo(name = "s")
    val s: String?,

    @ColumnInfo(name = "type")
    val type: Int?, //消息类型

    @ColumnInfo(name = "message")
    val message: String?,//消息体

    @ColumnInfo(name = "status")
    val status: Int?,//消息状态

    @ColumnInfo(name = "needAck")
    val needAck: Boolean,//是否需要对方回执

    @ColumnInfo(name = "time")
    val time: Long,

    @ColumnInfo(defaultValue = "0", name = "latestTime")
    val latestTime: Long,

    @ColumnInfo(name = "ref")
    val ref: String?,

    @ColumnInfo(defaultValue = "", name = "extra")
    val extra: JSONObject?,//额外的

    @ColumnInfo(name = "at")
    val at: String?,

    @ColumnInfo(name = "isSendAck")
    val isSendAck: Boolean?, //是否发送回执

    @ColumnInfo(defaultValue = "",name ="oss_path")
    val oss_file_path :String,//oss_path

    @ColumnInfo(defaultValue = "",name ="local_path")
    val local_file_path :String,//local_path

    @ColumnInfo(name = "fileInfoList")
    val fileInfoList: List<FileInfo>?,//文件信息列表

    @ColumnInfo(defaultValue = "",name ="user_uid")
    val uid: String,

)
{
    /**
     * Entries are held in the fileInfoList column through FileInfoConverter. All four fields are
     * mutable and nullable, and equality compares all four.
     */
    data class FileInfo(
        var bocketName: String?,
        var objtctKey: String?,
        var sdUri: String?,
        var sdPath: String?
    )
}
