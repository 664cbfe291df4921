/*
 * Maps one audio record per ossPath into im_audio_table, storing the owning uid under the user_uid
 * column.
 */
package com.garbetra.imcore.di.providers.iocal.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "im_audio_table")
data class ImAudioEntity (
    @ColumnInfo(name = "user_uid") val uid: String,
    @PrimaryKey
    @ColumnInfo(name = "ossPath") val ossPath: String,
    @ColumnInfo(name = "time") val time: Long,
)
