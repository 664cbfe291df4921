/*
 * Room access to sticky_session_table: upsert an entry, observe one user's entries as a Flow, and
 * delete by sid.
 */
package com.garbetra.imcore.di.providers.iocal.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garbetra.imcore.di.providers.iocal.entity.StickySessionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StickySessionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroup(entity: StickySessionEntity)

    @Query("select *  FROM sticky_session_table WHERE user_uid=:uid")
    fun queryAllStickySession(uid: String): Flow<List<StickySessionEntity>>

    /**
     * This filters by sid only, so it removes matching rows belonging to every user.
     */
    @Query("DELETE FROM sticky_session_table WHERE sid=:sid")
    suspend fun deleteStickySession(sid: String)
}
