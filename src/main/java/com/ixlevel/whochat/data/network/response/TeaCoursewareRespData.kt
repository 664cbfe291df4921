/*
 * Holds one page of courseware results with nullable paging counters.
 */
package com.ixlevel.whochat.data.network.response

data class TeaCoursewareRespData(
    val totalPage: Int?,
    val total: Int?,
    val currentPage: Int?,
    val pageSize: Int?,
    val result: List<CoursewareData>?
)
