/*
 * Defines the Room row for a group in group_table, keyed by gid, with list-valued columns stored
 * through StringListConverter and course details flattened into the same table.
 */
package com.garbetra.imcore.di.providers.iocal.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import json.StringListConverter

@Entity(tableName = "group_table")
@TypeConverters(StringListConverter::class)
data class GroupEntity(
    @PrimaryKey @ColumnInfo(name = "gid") val gid: String,
    @ColumnInfo(name = "name") val name: String?,
    @ColumnInfo(name = "createBy") val createBy: String?,
    @ColumnInfo(name = "uidList") val uidList: List<String>?,
    @ColumnInfo(name = "needSilent") val needSilent: Boolean?,
    @ColumnInfo(name = "bucketName") val bucketName: String?,
    @ColumnInfo(name = "fileName") val fileName: String?,
    @ColumnInfo(name = "gtype") val gtype: String?,
    @ColumnInfo(name = "admins") val admins: List<String>?,
    @ColumnInfo(name = "operators")val operators: List<String>?,
    @Embedded val courseInfo: CourseInfo?
) {
    /**
     * Embedded, so each property here becomes its own column of group_table with no prefix; when
     * every one of those columns reads back null, Room leaves courseInfo null.
     */
    data class CourseInfo(
        val courseId: String,
        val curTeacher: List<String>?,
        val classTime: String?,
        val classSchedule: String?,
        val classDate: String?,
        val classRoom: String?,
        val classNames: List<String>?
    )
}
