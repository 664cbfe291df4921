/*
 * Room access to session_table, where each row is tied to a session sid and its owning user_uid.
 * It covers inserts, single-column updates, deletes, and Flow lists ordered by latestOperateTime
 * with the newest first. Methods differ in parameter order: some take sid first and others take
 * uid first. Named arguments prevent swapping them silently.
 */
package com.garbetra.imcore.di.providers.iocal.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SessionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: SessionEntity)

    @Update
    suspend fun update(entity: SessionEntity)

    @Query("SELECT * FROM session_table WHERE user_uid=:uid  ORDER BY latestOperateTime DESC")
    fun loadAllByUid(uid: String): Flow<List<SessionEntity>>

    @Query("DELETE FROM session_table  WHERE sid=:sid and user_uid=:uid")
    suspend fun deleteSession(sid: String, uid: String)

    /**
     * This is not a suspend function, so Room rejects calls on the main thread unless the builder
     * allows main-thread queries.
     */
    @Query("UPDATE session_table SET unReadCount =:unReadCount WHERE sid=:sid and user_uid=:uid")
    fun updateUnReadCount(sid: String, uid: String, unReadCount: Int)

    @Query("UPDATE session_table SET sessionStatus =:status WHERE sid=:sid and user_uid=:uid")
    suspend fun updateSessionStatus(sid: String, uid: String, status: Int)

    @Query("SELECT * FROM session_table WHERE user_uid=:uid and sid=:sid LIMIT 1")
    fun querySessionFlow(sid: String, uid: String): Flow<SessionEntity?>

    @Query("SELECT * FROM session_table WHERE user_uid=:uid and sid=:sid LIMIT 1")
    suspend fun querySessionBySidAndUserId(uid: String, sid: String): SessionEntity?

    @Query("SELECT unReadCount FROM session_table WHERE sid=:sid and user_uid=:uid")
    fun querySessionUnReadCount(sid: String, uid: String): Flow<Int>

    /**
     * Only positive counts are summed. For example, sessions with 3, 0 and 2 unread give 5. When
     * no session has unread messages, SUM returns NULL, hence Int?.
     */
    @Query("SELECT SUM(unReadCount) FROM session_table WHERE user_uid=:uid and unReadCount > 0")
    fun queryUnreadCount(uid: String): Flow<Int?>

    @Query("UPDATE session_table SET atUnReadCount =:atUnreadCount WHERE sid=:sid and user_uid=:uid")
    fun updateAtUnReadCount(sid: String, uid: String, atUnreadCount: Int)

    @Query("UPDATE session_table SET latestMsgStatus=:latestMsgStatus WHERE sid=:sid AND user_uid=:uid")
    fun updateLatestMsgStatus(sid: String, uid: String, latestMsgStatus: Int)

    @Query("SELECT * FROM session_table WHERE user_uid=:uid AND latestMsgStatus=:status")
    fun filterPendingSession(uid: String, status: Int): List<SessionEntity>

    @Query("UPDATE session_table SET isSticky =:isSticky WHERE sid=:sid and user_uid=:uid")
    suspend fun updateSessionSticky(uid: String, sid: String, isSticky: Boolean)

    /**
     * isGroup is stored as an integer, so == 0 keeps only sessions whose isGroup is false.
     */
    @Query("SELECT * FROM session_table WHERE user_uid=:uid and isGroup == 0 ORDER BY latestOperateTime DESC")
    fun loadSessionListOnlyUserByUid(uid: String): Flow<List<SessionEntity>>

}
