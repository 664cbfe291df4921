/*
 * Room database with one table of AiEntity rows, handed out as a single lazily built instance
 * whose AiDao the chat repository uses for its local reads and writes.
 */
package com.garbetra.libai.di.providers.iocal.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.garbetra.libai.di.providers.iocal.dao.AiDao
import com.garbetra.libai.di.providers.iocal.entity.AiEntity

@Database(
    entities = [AiEntity::class],
    version = 1,
    exportSchema = true
)
abstract class OcAiDataBase : RoomDatabase() {
    companion object {
        @Volatile
        private var INSTANCE: OcAiDataBase? = null
        fun getInstance(context: Context): OcAiDataBase {
            return INSTANCE ?: synchronized(this) {
                // Checked again inside the lock, so a thread that waited while another built the
                // database reuses that instance instead of building a second one.
                INSTANCE?.let { return it }
                val instance =
                    Room.databaseBuilder(
                        context.applicationContext,
                        OcAiDataBase::class.java,
                        "oceg_ai_db"
                    ).build()
                INSTANCE = instance
                instance
            }
        }
    }

    abstract fun aiChatDao(): AiDao
}
