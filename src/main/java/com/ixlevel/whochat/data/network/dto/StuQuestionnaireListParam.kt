/*
 * Request parameters for a paged student questionnaire list.
 */
package com.ixlevel.whochat.data.network.dto

/**
 * Every field defaults to null, so callers set only the paging values and filters they need.
 */
data class StuQuestionnaireListParam(
    val page : Int? = null,
    val pageSize : Int? = null,
    val total : Int? = null,
    val isSubmit :Int? = null,
    val isExpired :Int? = null,
    val studentId :String? = null,
    val teacherId: String? = null,
    val courseIdList: List<String>? = null
)
