package com.ixlevel.whochat.data.network.dto

/**
 * 教师课件分配查询参数
 */
data class TeaCoursewareTaskParam(
    val taskId: String? = null,
    val courseId: String? = null,
    val isTeach: String? = null
): BaseParam()
