package com.ixlevel.whochat.data.network.dto

/**
 * Carries its own paging fields rather than extending BaseParam; every field defaults to null.
 */
data class TeaQuestionnaireListParam(
    val page: Int? = null,//页码
    val pageSize: Int? = null,//分页尺寸
    val total: Int? = null,//总条数
    val courseId: String? = null,//班级ID
    val isSubmit: Int? = null,//是否提交
    val isExpired: Int? = null,//是否过期
    val studentId: String? = null,//学生ID
)
