/*
 * Marks a session as pinned for one user; the composite key allows one row per (user_uid, sid)
 * pair.
 */
package com.garbetra.imcore.di.providers.iocal.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "sticky_session_table", primaryKeys = ["user_uid", "sid"])
data class StickySessionEntity(
    @ColumnInfo(name = "user_uid")
    val uid: String,
    @ColumnInfo(name = "sid")
    val sid: String
)
