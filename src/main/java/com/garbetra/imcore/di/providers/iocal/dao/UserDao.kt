/*
 * Room access to user_table keyed by uid: upsert with REPLACE, a lookup that yields null when the
 * user is absent, and delete.
 */
package com.garbetra.imcore.di.providers.iocal.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garbetra.imcore.di.providers.iocal.entity.UserEntity

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(entity: UserEntity)

    @Query("select *  FROM user_table WHERE uid=:uid")
    suspend fun findUser(uid: String): UserEntity?


    @Query("DELETE FROM user_table WHERE uid=:uid")
    suspend fun deleteUser(uid: String)
}
