/*
 * Describes one chat session row that Room stores in session_table. It records who owns the
 * session, whether it is a group or muted, its unread and at-mention counts, a snapshot of the
 * newest message (sender, id, type, time, status), and the title and icon shown for it. Room maps
 * each constructor parameter to the column named in its ColumnInfo, so changing a name there
 * changes the table schema.
 */
package com.garbetra.imcore.di.providers.iocal.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The primary key is sid alone, so a second row with the same sid collides on the key whatever its
 * user_uid. mute and isGroup default to true and isSticky to false only when the object is built
 * in Kotlin. atUnReadCount also carries a SQL default of 0 for rows written without it. The var
 * fields (latestMsgStatus, isSticky, sessionTitle, sessionIconUrl) can be changed on an existing
 * instance before it is saved.
 */
@Entity(tableName = "session_table")
data class SessionEntity(
    /**
     * 会话id
     */
    @PrimaryKey
    @ColumnInfo(name = "sid")
    val sid: String,
    @ColumnInfo(name = "user_uid")
    val uid: String,
    /**
     * 对方id
     */
    @ColumnInfo(name = "oppositeId")
    val oppositeId: String?,
    /**
     * 是否免打扰
     */
    @ColumnInfo(name = "mute")
    val mute: Boolean = true,
    /**
     * 是否为群聊
     */
    @ColumnInfo(name = "isGroup")
    val isGroup: Boolean = true,
    /**
     * 未读数
     */
    @ColumnInfo(name = "unReadCount")
    val unReadCount: Int,
    /**
     * 最新消息
     */
    @ColumnInfo(name = "latestMessage")
    val latestMessage: String?,

    /**
     * 最新消息发送方id
     */
    @ColumnInfo(name = "latestUid")
    val latestUid: String?,

    /**
     * 最新消息id
     */
    @ColumnInfo(name = "latestMsgId")
    val latestMsgId: String?,

    /**
     * 最新消息类型
     */
    @ColumnInfo(name = "latestMsgType")
    val latestMsgType: Int?,

    /**
     * 最新消息时间
     */
    @ColumnInfo(name = "latestMsgTime")
    val latestMsgTime: Long?,

    @ColumnInfo(name = "latestMsgStatus")
    var latestMsgStatus: Int?,
    /**
     * 最近操作时间
     */
    @ColumnInfo(name = "latestOperateTime")
    val latestOperateTime: Long?,
    /**
     * 会话当前状态
     */
    @ColumnInfo(name = "sessionStatus")
    val sessionStatus: Int,

    /**
     * 是否置顶
     */
    @ColumnInfo(name = "isSticky")
    var isSticky: Boolean = false,
    /**
     * 未读的at消息数
     */
    @ColumnInfo(name = "atUnReadCount", defaultValue = "0")
    val atUnReadCount: Int = 0,
    /**
     * 会话标题
     */
    @ColumnInfo(name = "sessionTitle")
    var sessionTitle: String?,

    @ColumnInfo(name = "sessionIconUrl")
    var sessionIconUrl: String?,

    @ColumnInfo(name = "sessionIconLocalUri")
    val sessionIconLocalUri: String?
)
