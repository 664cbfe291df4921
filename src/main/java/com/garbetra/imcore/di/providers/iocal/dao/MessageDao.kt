/*
 * Room access to msg_table, scoped per signed-in user through user_uid. It covers inserts,
 * deletes, status and path updates, one-shot history queries, and Flow queries that re-emit when
 * the table changes. Most queries filtered by uid also accept rows whose user_uid is empty, so
 * those rows are visible to every user.
 */
package com.garbetra.imcore.di.providers.iocal.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(entity: MessageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(entity: List<MessageEntity>)

    /**
     * This also removes rows with an empty user_uid in this session, not only the user's own rows.
     */
    @Query("DELETE FROM msg_table WHERE sid=:sid AND (user_uid=:uid OR user_uid='')")
    suspend fun deleteMessageBySid(uid: String, sid: String)

    @Query("DELETE FROM msg_table WHERE messageId=:messageId")
    suspend fun deleteMessageById(messageId: String)

    @Query("SELECT * FROM msg_table WHERE sid=:sid AND (user_uid=:uid OR user_uid='') order by time DESC limit 1")
    suspend fun queryLatestMessageBySid(uid: String, sid: String): MessageEntity?

    @Query("SELECT * FROM msg_table WHERE messageId=:messageId limit 1")
    suspend fun queryMessageById(messageId: String): MessageEntity?

    //检查是否有为成功发送的消息
    @Query("SELECT * FROM msg_table WHERE status=-1 AND (user_uid=:uid OR user_uid='')")
    fun filterPendingMessage(uid: String): List<MessageEntity>

    /**
     * Results are oldest first, so the last element is the newest message.
     */
    @Query("SELECT * FROM msg_table WHERE sid=:sid AND (user_uid=:uid OR user_uid='') order by time ASC")
    suspend fun loadHistory(uid: String, sid: String): List<MessageEntity>

    @Query("UPDATE msg_table SET local_path =:localFilePath WHERE messageId=:messageId ")
    suspend fun updateMessageLocalFilePath(localFilePath: String, messageId: String)

    @Query("SELECT * FROM msg_table WHERE sid=:sid AND (user_uid=:uid OR user_uid='')")
    fun loadAllBySid(sid: String, uid: String): Flow<List<MessageEntity>>


    /**
     * Unlike loadAllBySid, this matches only rows owned by uid, not rows with an empty user_uid.
     */
    @Query("SELECT * FROM msg_table WHERE sid=:sid AND user_uid=:uid ORDER BY time ASC")
    fun loadMessagesFlow(uid: String, sid: String): Flow<List<MessageEntity>>

    @Query("SELECT * FROM msg_table WHERE senderId=:roomId AND user_uid=:uid ORDER BY time ASC")
    fun loadMessageByRoomID(uid: String, roomId: String): List<MessageEntity>

    @Query("UPDATE msg_table SET status =:status WHERE messageId=:messageId ")
    suspend fun updateStatus(status: Int, messageId: String)

    @Query("UPDATE msg_table SET status =:status,  latestTime =:timestamp WHERE messageId=:messageId ")
    suspend fun updateRetractStatus(status: Int, timestamp: Long, messageId: String)

    @Query("UPDATE msg_table SET isSendAck =:status WHERE messageId=:messageId ")
    suspend fun updateMessageAckStatus(status: Boolean, messageId: String)


    /**
     * json_extract reads businessId from the JSON text in extra. Rows without that key yield NULL
     * and never match. This is not a suspend function, so it blocks the calling thread.
     */
    @Query("SELECT * FROM msg_table WHERE json_extract(extra, '$.businessId') = :businessId")
    fun getHomeworkMessages(businessId: String): List<MessageEntity>


    /**
     * MAX over zero rows gives NULL, hence the nullable Long when the user has no messages.
     */
    @Query("SELECT MAX(time) FROM msg_table WHERE (user_uid=:uid OR user_uid='')")
    fun findLastMessageTime(uid: String): Long?

}
