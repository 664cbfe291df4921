/*
 * Defines the Room row for one question-and-answer message in a session, keyed by message id.
 */
package com.garbetra.imcore.di.providers.iocal.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only the question is required. The answer, references and suggestions default to null, so a row
 * can be saved before any answer exists and filled in later.
 */
@Entity(tableName = "gpt_msg_table")
data class GptChatMessageEntity(
    @PrimaryKey
    @ColumnInfo(name = "messageId")
    val messageId: String,  // 消息 ID（主键）
    @ColumnInfo(name = "sessionId")
    val sessionId: String,  // 所属会话的 ID

    @ColumnInfo(name = "question")
    val question: String,  // 问题文本

    @ColumnInfo(name = "message")
    val message: String? = null,  // 回答文本

    @ColumnInfo(name = "refer")
    val refer: String? = null,

    @ColumnInfo(name = "suggest")
    val suggest: String? = null,

    @ColumnInfo(name = "time")
    val time: Long,  // 消息时间

    @ColumnInfo(name = "status")
    val status: Int,  // 消息状态
)
