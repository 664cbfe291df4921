/*
 * Declares message storage and sync operations, most of them keyed by sid or by message id and
 * working on MessageEntity rows. Reads come back as entities, UiMessage lists or Flows.
 * queryLatestMessageBySid and queryMessage return null when nothing matches. loadAllBySid is the
 * only member that does not suspend, so it can be collected without a coroutine scope at the call
 * site.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.local.entity.MessageEntity
import com.ixlevel.whochat.imkit.model.UiMessage
import com.ixlevel.whochat.imlib.model.Message
import kotlinx.coroutines.flow.Flow

interface MessageRepository {

    /**
     * localTime may be null while remoteTime is required, and the result is a plain String rather
     * than a NetworkResult.
     */
    suspend fun syncMessage(uid: String, localTime: Long?, remoteTime: Long): String

    fun loadAllBySid(sid: String): Flow<List<MessageEntity>>

    suspend fun findLastMessageTime(uid: String): Long

    suspend fun getMessage(
        sid: String,
        f: String,
        t: String,
        time: Long?,
        requestCount: Int
    ): List<UiMessage>

    suspend fun inserMessage(entity: MessageEntity)

    suspend fun queryLatestMessageBySid(sid: String): MessageEntity?

    suspend fun updateMessageStatus(status: Int, messageId: String)

    suspend fun fetchMessage(messageId: String): Message

    suspend fun queryMessage(messageId: String): MessageEntity?

    suspend fun updateMessageRetractStatus(status: Int, timestamp: Long, messageId: String)

    suspend fun deleteMessage(messageId: String)

    suspend fun updateMessageAckStatus(isSendAck: Boolean, messageId: String)

    suspend fun deleteMessageBySid(sid: String)

    suspend fun updateMessageLocalFilePath(localFilePath:String,messageId:String)

    /**
     * Unlike loadAllBySid, this function suspends before it hands back its Flow, so it must be
     * called from a coroutine.
     */
    suspend fun fetchServiceMessages(sid: String): Flow<List<UiMessage>>
}
