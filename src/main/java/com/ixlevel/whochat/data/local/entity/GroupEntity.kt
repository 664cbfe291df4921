/*
 * A Room row for a group, keyed by gid, in the table named gorup. Room cannot store the list
 * column uidList without a type converter.
 */
package com.ixlevel.whochat.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "gorup")
data class GroupEntity(

    @PrimaryKey
    val gid: String,

    @ColumnInfo(name = "name")
    val name: String?,

    @ColumnInfo(name = "createBy")
    val createBy: String?,

    @ColumnInfo(name = "uidList")
    val uidList: List<String>?,

    @ColumnInfo(name = "needSilent")
    val needSilent: Boolean?
)
