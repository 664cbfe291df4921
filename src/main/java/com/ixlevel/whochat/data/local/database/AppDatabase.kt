/*
 * Room database with two tables, one for recent emoji entries and one for remote emoji entities,
 * each reached through its own DAO. Callers get it through getDatabase, which builds it lazily
 * once and then returns the same instance to every caller.
 */
package com.ixlevel.whochat.data.local.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixlevel.whochat.data.local.entity.RecentEmojiEntry
import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity
import app.emoji.data.RecentEmojiDao
import app.emoji.data.RemoteEmojiDao

@Database(entities = [RecentEmojiEntry::class, RemoteEmojiEntity::class], version = 1, exportSchema = true)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        /**
         * Volatile makes an instance assigned inside the lock visible to threads that read it
         * without taking the lock.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // Double-checked locking: the second null test stops a thread that waited on the lock
            // from building a second database.
            return instance ?: synchronized(this) {
                instance ?:
                Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "oceg_app_db"
                )
                    .build().also { instance = it }
            }
        }
    }

    abstract fun recentEmojiDao(): RecentEmojiDao
    abstract fun remoteEmojiDao(): RemoteEmojiDao
}
