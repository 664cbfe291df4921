/*
 * Defines the Room row for one AI message, keyed by uuid, with a question flag, an integer state
 * and optional JSON extras.
 */
package com.garbetra.imcore.di.providers.iocal.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import org.json.JSONObject

/**
 * The named timestamp index lets queries that sort or filter by time avoid scanning the whole
 * table.
 */
@Entity(
    tableName = "aiMessageTable",
    indices = [Index(value = ["timestamp"], name = "idx_message_timestamp")])
/**
 * Room cannot store JSONObject directly, so extra needs a type converter registered on the
 * database.
 */
data class AiMessageEntry(
    @PrimaryKey
    @ColumnInfo(name = "uuid")
    val uuid:String,
    @ColumnInfo(name = "qid")
    val qid:String?,
    @ColumnInfo(name = "f")
    val f:String?,
    @ColumnInfo(name = "t")
    val t:String?,
    @ColumnInfo(name = "isQuestion")
    val isQuestion:Boolean,
    @ColumnInfo(name = "message")
    val message:String?,
    @ColumnInfo(name = "state")
    val state:Int,
    @ColumnInfo(name = "timestamp")
    val timestamp:Long,
    @ColumnInfo(name = "extra")
    val extra: JSONObject?)
