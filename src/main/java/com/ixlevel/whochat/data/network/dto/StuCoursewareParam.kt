/*
 * Request parameters selecting student courseware by course category, user, school year and
 * semester.
 */
package com.ixlevel.whochat.data.network.dto

data class StuCoursewareParam(
    val courseCategoryId: String?,
    val uid: String?,
    val schoolYear: String?,
    val schoolSemester: Int?,
)
