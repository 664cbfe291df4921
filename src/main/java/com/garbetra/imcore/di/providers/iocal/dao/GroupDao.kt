/*
 * Room access to group_table by gid: upsert a group, read it back with null when it is absent, and
 * delete it.
 */
package com.garbetra.imcore.di.providers.iocal.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garbetra.imcore.di.providers.iocal.entity.GroupEntity

@Dao
interface GroupDao {
    /**
     * REPLACE overwrites a group with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroup(entity: GroupEntity)

    @Query("select *  FROM group_table WHERE gid=:gid")
    suspend fun findGroup(gid: String): GroupEntity?


    @Query("DELETE FROM group_table WHERE gid=:gid")
    suspend fun deleteGroup(gid: String)
}
