/*
 * Room database holding one user's AI messages, built per user by DatabaseManager. It is at
 * version 1 with no migrations, so any schema change needs a version bump and a migration.
 */
package com.garbetra.imcore.di.providers.iocal.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.garbetra.imcore.di.providers.iocal.dao.AiMessageDao
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageEntry
import json.JsonConverter
import json.StringListConverter

@Database(
    entities = [
        AiMessageEntry::class
    ],
    version = 1,
    exportSchema = true,
    autoMigrations = [],
)
@TypeConverters(
    StringListConverter::class,
    JsonConverter::class
)
abstract class OcegUserDataBase : RoomDatabase() {

    abstract val aiMessageDao: AiMessageDao
}
