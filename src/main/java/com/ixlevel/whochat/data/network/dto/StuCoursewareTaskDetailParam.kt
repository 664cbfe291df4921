package com.ixlevel.whochat.data.network.dto

/**
 * 获取课程中的某一任务
 */
data class StuCoursewareTaskDetailParam(
    val courseId: String?,
    val taskId: String?,
    val uid: String?,
)
