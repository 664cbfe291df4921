/*
 * Immutable group record carrying members, admins, operators, storage names and course details;
 * only gid is non-nullable.
 */
package com.garbetra.imcore.di.providers.data

import com.garbetra.imcore.di.providers.iocal.entity.GroupEntity

/**
 * As a data class, equals and hashCode compare every field, including list contents.
 */
data class GroupInfo(
    val gid: String,
    val name: String?,
    val createBy: String?,
    val idList: List<String>?,
    val needSilent: Boolean?,
    val bucketName: String?,
    val fileName: String?,
    val gType: String?,
    val admins: List<String>?,
    val operators: List<String>?,
    val courseInfo: GroupEntity.CourseInfo?
)
