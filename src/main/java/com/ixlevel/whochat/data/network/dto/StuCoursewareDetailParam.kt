package com.ixlevel.whochat.data.network.dto

/**
 *  获取课程中的某一课件
 */
data class StuCoursewareDetailParam(
    val courseId: String?,
    val coursewareId: String?,
    val uid: String?,
)
