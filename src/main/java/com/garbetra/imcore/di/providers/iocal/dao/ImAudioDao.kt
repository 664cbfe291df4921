/*
 * Room interface whose only operation upserts an audio entity, replacing any row with a
 * conflicting key.
 */
package com.garbetra.imcore.di.providers.iocal.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.garbetra.imcore.di.providers.iocal.entity.ImAudioEntity

@Dao
interface ImAudioDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: ImAudioEntity)
}
