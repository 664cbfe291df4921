/*
 * Room row describing one emoji item keyed by id. It holds the item's text fields, type, category
 * and picture type, plus its local and thumbnail paths and its bucket and file names.
 */
package com.ixlevel.whochat.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column is non-null, so a row needs a value, possibly empty, for each path and name before
 * it can be stored.
 */
@Entity(tableName = "remote_emoji_table")
data class RemoteEmojiEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "label") val label: String,
    @ColumnInfo(name = "desc") val desc: String,
    @ColumnInfo(name = "type") val type: Int,
    @ColumnInfo(name = "categoryId") val categoryId: String,
    @ColumnInfo(name = "picType") val picType: String,

    @ColumnInfo(name = "localPath") val localPath: String,
    @ColumnInfo(name = "thumbPath") val thumbPath: String,
    @ColumnInfo(name = "bucketName") val bucketName: String,
    @ColumnInfo(name = "fileName") val fileName: String,
    @ColumnInfo(name = "thumbnailFileName") val thumbnailFileName: String
)
