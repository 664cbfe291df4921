/*
 * Room row for ai_chat_table: one chat message keyed by a String id, tagged with uid and channel
 * for lookup, with nullable message, imageUrl and status, and a Long time.
 */
package com.garbetra.libai.di.providers.iocal.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ai_chat_table")
data class AiEntity(
    @PrimaryKey
    @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "uid") val uid: String,
    @ColumnInfo(name = "isMe") val isMe: Boolean,
    @ColumnInfo(name = "message") val message: String?,
    @ColumnInfo(name = "imageUrl") val imageUrl: String?,
    @ColumnInfo(name = "status") val status: Boolean?,
    @ColumnInfo(name = "channel") val channel: String,
    @ColumnInfo(name = "time") val time: Long,
)
