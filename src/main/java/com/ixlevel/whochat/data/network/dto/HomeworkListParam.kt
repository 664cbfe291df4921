/*
 * Carries paging and filter values for a homework list request.
 */
package com.ixlevel.whochat.data.network.dto

/**
 * Every field defaults to null, so callers can set any subset.
 */
data class HomeworkListParam(
    val page: Int? = null,
    val pageSize: Int? = null,
    val total: Int? = null,
    val isCollectEnded: Int? = null,
    val studentId: String? = null,
    val isSubmitted: Int? = null,
    val teacherId: String? = null,
    val courseIdList: List<String>? = null,
    val thisCourseId: String? = null,
)
