/*
 * Holds one homework entry as an immutable value, with only id required and every other field
 * nullable, plus a nested course type that courseList uses.
 */
package com.ixlevel.whochat.data.network.response

data class HomeworkItemData(
    val id: String,
    val title: String?,
    val content: String?,
    val isEnded: Int?,
    val submitCount: Int?,
    val totalCount: Int?,
    val deadline: String?,
    val canResubmit: Int?,
    val courseIdList: List<String>?,
    val courseList: List<CourseData>?,
    val evaluateTime: String?,
    val evaluateDate: String?,
    val score: Int?,
    val submitTime: String?,
    val submitDate: String?,
    val creatorName: String?,
    val creatorId: String?
) {
    /**
     * Nested course entry, in which only the id can never be null.
     */
    data class CourseData(
        val id: String,
        val name: String?,
        val studentStructureNames: List<String>?
    )
}
