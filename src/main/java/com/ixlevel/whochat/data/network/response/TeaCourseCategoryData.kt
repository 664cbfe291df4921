/*
 * Carries a course category with its courses, and converts it to CourseCategoryData, keeping only
 * the category id and name.
 */
package com.ixlevel.whochat.data.network.response

data class TeaCourseCategoryData(
    val courseCategoryId: String?,
    val courseCategoryName: String?,
    val courseList: List<CourseData>?
) {
    data class CourseData(
        val kcbId: String?,
        val studentStructureNames: List<String>?,
        val nextStartTime: String?,
        val nextEndTime: String?
    )

    companion object {
        /**
         * The course list is dropped and the nine remaining constructor arguments are passed as
         * null.
         */
        fun TeaCourseCategoryData.asCourseCategoryData(): CourseCategoryData = CourseCategoryData(
            this.courseCategoryId,
            this.courseCategoryName,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
    }
}
