package com.ixlevel.whochat.data.network.dto

/**
 * 学生签到
 */
data class StuCoursewareTaskSignParam(
    val signUserId: String?,
    val courseId: String?,
    val taskId: String?,
    val timestamp: String?,
)
