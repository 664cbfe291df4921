/*
 * Declares the app-wide Room database with seven entities at schema version 15 and hands out one
 * lazily built instance. Version 1 moves to 2 through a hand-written Migration that adds the at
 * column to msg_table. Every later step is an auto-migration, three of them with specs that drop
 * tables or delete rows. Room chains the steps, so a version 12 file runs 12 to 13, then 13 to 14,
 * then 14 to 15.
 */
package com.garbetra.imcore.di.providers.iocal.database

import android.content.Context
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteTable
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garbetra.imcore.di.providers.iocal.dao.GroupDao
import com.garbetra.imcore.di.providers.iocal.dao.MessageDao
import com.garbetra.imcore.di.providers.iocal.dao.SessionDao
import com.garbetra.imcore.di.providers.iocal.dao.StickySessionDao
import com.garbetra.imcore.di.providers.iocal.dao.UserDao
import com.garbetra.imcore.di.providers.iocal.entity.AiChatEntity
import com.garbetra.imcore.di.providers.iocal.entity.GroupEntity
import com.garbetra.imcore.di.providers.iocal.entity.ImAudioEntity
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.garbetra.imcore.di.providers.iocal.entity.StickySessionEntity
import com.garbetra.imcore.di.providers.iocal.entity.UserEntity

@Database(
    entities = [SessionEntity::class,
        MessageEntity::class,
        ImAudioEntity::class,
        AiChatEntity::class,
        UserEntity::class,
        GroupEntity::class,
        StickySessionEntity::class
    ],
    version = 15,
    exportSchema = true,
    autoMigrations = [
        AutoMigration(from = 2, to = 3),
        AutoMigration(from = 3, to = 4),
        AutoMigration(from = 4, to = 5),
        AutoMigration(from = 5, to = 6),
        AutoMigration(from = 6, to = 7),
        AutoMigration(from = 7, to = 8),
        AutoMigration(from = 8, to = 9),
        AutoMigration(from = 9, to = 10),
        AutoMigration(from = 10, to = 11, spec = OCEGDataBase.Migrations10to11::class),
        AutoMigration(from = 11, to = 12),
        AutoMigration(from = 12, to = 13),
        AutoMigration(
            from = 13,
            to = 14,
            spec = OCEGDataBase.Migrations13to14::class
        ),
        AutoMigration(
            from = 14,
            to = 15,
            spec = OCEGDataBase.Migrations14to15::class
        )
    ],
)
abstract class OCEGDataBase : RoomDatabase() {
    abstract fun sessionDao(): SessionDao
    abstract fun messageDao(): MessageDao
    abstract fun userDao(): UserDao
    abstract fun groupDao(): GroupDao
    abstract fun stickySessionDao(): StickySessionDao


    /**
     * Drops both tables during the 10 to 11 step, and their data is lost.
     */
    @DeleteTable.Entries(
        DeleteTable(tableName = "rencent_emoji_table"),
        DeleteTable(tableName = "remote_emoji_table")
    )
    class Migrations10to11 : AutoMigrationSpec

    class Migrations13to14 : AutoMigrationSpec {
        /**
         * Runs after the 13 to 14 schema changes. It removes groups with gtype '3' and users whose
         * roles is NULL, empty, or an empty JSON array.
         */
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            super.onPostMigrate(db)
            db.execSQL("DELETE FROM group_table WHERE gtype = '3'")
            db.execSQL("DELETE FROM user_table WHERE roles IS NULL OR roles = '' OR roles = '[]'")
        }
    }

    class Migrations14to15 : AutoMigrationSpec {
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            super.onPostMigrate(db)
            // Repeats the gtype '3' cleanup. A database starting at 13 therefore runs it twice,
            // and one starting at 14 runs it once.
            db.execSQL("DELETE FROM group_table WHERE gtype = '3'")
        }
    }

    companion object {
        private const val SQL_MIGRATION_1_2: String = "ALTER TABLE msg_table ADD COLUMN `at` TEXT DEFAULT ``"

        @Volatile
        private var INSTANCE: OCEGDataBase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is built. The
         * second check inside synchronized stops two threads from building separate instances.
         * applicationContext keeps the singleton from holding an Activity.
         */
        fun getInstance(context: Context): OCEGDataBase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    OCEGDataBase::class.java,
                    "appdata_db"
                ).addMigrations(MIGRATION_1_2).build()
                    .also { INSTANCE = it }
            }
        }

        /**
         * Without this, Room has no path from version 1 to 2, and opening an old file fails.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // 添加新字段
                db.execSQL("ALTER TABLE msg_table ADD COLUMN `at` TEXT DEFAULT ``")
            }
        }
    }
}
