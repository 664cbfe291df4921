/*
 * Holds a homework notification payload. @Parcelize generates the parceling from the constructor,
 * and recoverFromDb rebuilds the message from the entity's extra JSON.
 */
package com.garbetra.imcore.message.model

import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import kotlinx.parcelize.Parcelize

/**
 * 作业通知 消息体类型
 */
@Parcelize
data class HomeworkMessage(
    val businessId: String,
    val title: String,
    val context: String,
    val iconUrl: String?,
    val messageid: String?,
    val notifyType: String?,
    val picUrl: String?,
    val publisher: String?,
    val submitDeadline: String?,
    val isActive: Boolean = true
) : IMessageContent {

    companion object {
        /**
         * optString gives an empty string for a missing key, and a null extra also yields empty
         * strings. Nullable fields such as iconUrl therefore come back as empty, never null.
         * isActive falls back to true when the key or the extra is absent.
         */
        fun recoverFromDb(messageEntity: MessageEntity): HomeworkMessage {
            val jsonObject = messageEntity.extra
            return HomeworkMessage(
                jsonObject?.optString("businessId") ?: "",
                jsonObject?.optString("title") ?: "",
                jsonObject?.optString("context") ?: "",
                jsonObject?.optString("iconUrl") ?: "",
                jsonObject?.optString("messageid") ?: "",
                jsonObject?.optString("notifyType") ?: "",
                jsonObject?.optString("picUrl") ?: "",
                jsonObject?.optString("publisher") ?: "",
                jsonObject?.optString("submitDeadline") ?: "",
                jsonObject?.optBoolean("isActive", true) ?: true
            )
        }
    }
}
