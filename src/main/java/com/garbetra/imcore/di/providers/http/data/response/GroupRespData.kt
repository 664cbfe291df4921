/*
 * Holds one group from a response; only gid is non-null. Members arrive as ContactMemberData,
 * course details reuse GroupEntity.CourseInfo, and admins and operators are string lists.
 */
package com.garbetra.imcore.di.providers.http.data.response

import com.garbetra.imcore.di.providers.iocal.entity.GroupEntity

data class GroupRespData(
    val createBy: String?,
    val gid: String,
    val name: String?,
    val size: Int?,
    val spaceId: String?,
    val userList: List<ContactMemberData>?,
    val needSilent: Boolean?,
    val bucketName: String?,
    val fileName: String?,
    val gType: String?,
    val admins: List<String>?,
    val operators: List<String>?,

    val courseInfo: GroupEntity.CourseInfo?

)
