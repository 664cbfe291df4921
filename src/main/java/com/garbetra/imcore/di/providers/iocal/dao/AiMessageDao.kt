/*
 * Room data access for the AI message table: batch upsert, lookups by uuid or qid, the newest
 * question or answer row, state updates, deletes and timestamp paging. Every method except
 * getMessageSnapes suspends.
 */
package com.garbetra.imcore.di.providers.iocal.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageEntry

@Dao
interface AiMessageDao {

    /**
     * REPLACE overwrites a row whose primary key clashes instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAiMessages(entitys: List<AiMessageEntry>)

    @Query("SELECT * FROM aiMessageTable WHERE uuid=:uuid LIMIT 1")
    suspend fun queryMessage(uuid: String): AiMessageEntry?

    @Query("SELECT * FROM aiMessageTable WHERE qid=:qid LIMIT 1")
    suspend fun queryAnswerMessage(qid: String): AiMessageEntry?

    @Query("SELECT * FROM aiMessageTable WHERE isQuestion=:isQuestion ORDER BY timestamp DESC LIMIT 1")
    suspend fun queryLatestMessage(isQuestion: Boolean): AiMessageEntry?

    @Query("UPDATE aiMessageTable SET state =:state WHERE uuid=:uuid ")
    suspend fun updateMessageState(uuid: String, state: Int)


    @Query("DELETE FROM aiMessageTable WHERE uuid=:uuid ")
    suspend fun deleteMessage(uuid: String)

    @Query("UPDATE aiMessageTable SET state =:state WHERE qid=:qid ")
    suspend fun updateAnswerMessageState(qid: String, state: Int)

    /**
     * This is not a suspend function, so it runs on the caller's thread. The strict < with DESC
     * returns the rows just older than the cutoff, newest first. For example, with timestamp 500
     * and limit 2 over rows at 100, 300 and 500, it yields 300 and then 100.
     */
    @Query("SELECT * FROM aiMessageTable  WHERE timestamp < :timestamp ORDER BY timestamp DESC LIMIT :limit")
    fun getMessageSnapes(timestamp: Long, limit: Int): List<AiMessageEntry>


    @Query("DELETE FROM aiMessageTable")
    suspend fun deleteMessageTable()

}
