package com.garbetra.libai.di.providers.iocal.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garbetra.libai.di.providers.iocal.entity.AiEntity

/**
 * The AI chat rows of OcAiDataBase: one row per message, read back per user and channel in time
 * order.
 */
@Dao
interface AiDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: AiEntity)

    @Query("SELECT * FROM ai_chat_table WHERE uid=:uid AND channel=:channel ORDER BY time ASC")
    suspend fun loadAllByChannel(uid: String, channel: String): List<AiEntity>
}
