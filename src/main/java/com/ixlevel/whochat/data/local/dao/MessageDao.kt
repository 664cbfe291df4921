/*
 * Room queries and updates for the message table. Conversation reads take a peer id and match it
 * against either sid or rid, leaving out ai-bot rows. Most of them also skip rows whose mid is 0,
 * which only loadMessageByRoomID selects.
 */
package com.ixlevel.whochat.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.garbetra.imcore.enums.CC
import com.ixlevel.whochat.data.local.entity.MessageEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {
    /**
     * Unlike the flows below, this one-shot read keeps rows whose mid is 0.
     */
    @Query("SELECT * FROM message WHERE (sid = :sid OR rid = :sid) AND \"from\" <> \"ai-bot\" ORDER BY date DESC")
    suspend fun loadHistory(sid: String): List<MessageEntity>

    /**
     * The Flow emits again whenever the table changes; the query is the same as in loadAllBySid.
     */
    @Query("SELECT * FROM message WHERE (sid = :sid OR rid = :sid) AND \"from\" <> \"ai-bot\" AND mid <> 0 ORDER BY date DESC")
    fun loadMessagesFlow(sid: String): Flow<List<MessageEntity>>

    @Query("SELECT * FROM message WHERE (sid = :sid OR rid = :sid) AND \"from\" <> \"ai-bot\" AND mid <> 0 ORDER BY date DESC")
    fun loadAllBySid(sid: String): Flow<List<MessageEntity>>

    /**
     * Returns the newest row by date, or null when the conversation has none.
     */
    @Query("SELECT * FROM message WHERE (sid = :sid OR rid = :sid) AND \"from\" <> \"ai-bot\" AND mid <> 0 ORDER BY date DESC LIMIT 1")
    suspend fun queryLatestMessageBySid(sid: String): MessageEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(messageEntity: MessageEntity)

    /**
     * Matches sid only, so rows where this id is the rid stay in the table.
     */
    @Query("DELETE FROM message WHERE sid = :sid")
    suspend fun deleteMessageBySid(sid: String)

    @Query("DELETE FROM message WHERE mId = :messageId")
    suspend fun deleteMessageById(messageId: String)

    @Query("SELECT * FROM message WHERE mid = :messageId")
    suspend fun queryMessageById(messageId: String): MessageEntity?

    @Query(
        "SELECT date FROM message WHERE sid = :uid AND (" +
                "type >= :fromType AND type <= :endType) ORDER BY date DESC LIMIT 1"
    )
    /**
     * This is not a suspend function, so callers must run it off the main thread. Rows match when
     * sid equals uid and type lies between the two bounds, both ends included. The bounds default
     * to the string forms of CC.TEXT and CC.EMOJI.
     */
    fun findLastMessageTime(
        uid: String, fromType: String = CC.TEXT.value.toString(),
        endType: String = CC.EMOJI.value.toString()
    ): Long?

    @Query("UPDATE message SET status = :status WHERE mId = :messageId")
    suspend fun updateStatus(status: Int, messageId: String)

    /**
     * Writes the boolean into the ack column of the single message with this id.
     */
    @Query("UPDATE message SET ack = :status WHERE mId = :messageId")
    suspend fun updateMessageAckStatus(status: Boolean, messageId: String)

    @Query("UPDATE message SET isRetract = :status , timeOfRetract = :timestamp WHERE mId = :messageId")
    suspend fun updateRetractStatus(status: Int, timestamp: Long, messageId: String)

    @Query("UPDATE message SET localFilePath = :localFilePath WHERE mid = :messageId")
    suspend fun updateMessageLocalFilePath(localFilePath: String, messageId: String)

    /**
     * Returns room rows whose mId is 0, newest first; the conversation flows exclude these rows.
     */
    @Query("SELECT * FROM message WHERE chid = :roomId AND mId = 0 ORDER BY date DESC")
    fun loadMessageByRoomID(roomId: String): List<MessageEntity>

}
