/*
 * Room row pairing an emoji code with a user id and a time.
 */
package com.ixlevel.whochat.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Code alone is the key, so there is one row per code, whatever the user.
 */
@Entity(tableName = "rencent_emoji_table")
data class RecentEmojiEntry(
    @PrimaryKey
    @ColumnInfo(name = "code")
    val code: String, //唯一标识

    @ColumnInfo(name = "user_id")
    val userId: String,

    @ColumnInfo(name = "time")
    val time: Long,
)
