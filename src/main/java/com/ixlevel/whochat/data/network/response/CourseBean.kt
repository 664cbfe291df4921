/*
 * Holds one course from a network response, with optional course info plus admin and operator
 * string lists.
 */
package com.ixlevel.whochat.data.network.response

data class CourseBean(
    val gid: String,
    val spaceId: String,
    val name: String?,
    val bucketName: String?, //桶名称
    val fileName: String?, //文件名称
    val gType: String?,
    val courseInfo: CourseInfoBean?,
    val admins: List<String>?,
    val operators: List<String>?
)
