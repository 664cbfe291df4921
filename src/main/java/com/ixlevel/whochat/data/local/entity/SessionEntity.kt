package com.ixlevel.whochat.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity("session_table")
data class SessionEntity(
    @PrimaryKey @ColumnInfo("sid") val sid: String,
    @ColumnInfo("user_uid") val uid: String,
    @ColumnInfo("oppositeId") val oppositeId: String?,
    @ColumnInfo("mute") val mute: Boolean = true,
    @ColumnInfo("isGroup") val isGroup: Boolean = true,

    @ColumnInfo("unReadCount") val unReadCount: Int,
    @ColumnInfo("latestMessage") val latestMessage: String?,
    @ColumnInfo("latestUid") val latestUid: String?,
    @ColumnInfo("latestMsgId") val latestMsgId: String?,
    @ColumnInfo("latestMsgType") val latestMsgType: Int?,
    @ColumnInfo("latestMsgTime") val latestMsgTime: Long?,
    @ColumnInfo("latestMsgStatus") var latestMsgStatus: Int?,
    @ColumnInfo("latestOperateTime") val latestOperateTime: Long?,

    @ColumnInfo("sessionStatus") val sessionStatus: Int,
    @ColumnInfo("isSticky") var isSticky: Boolean = false,
    @ColumnInfo(name = "atUnReadCount", defaultValue = "0") val atUnReadCount: Int = 0,

    @ColumnInfo("sessionTitle") val sessionTitle: String?,
    @ColumnInfo("sessionIconUrl") val sessionIconUrl: String?,
    @ColumnInfo("sessionIconLocalUri") val sessionIconLocalUri: String?
)
