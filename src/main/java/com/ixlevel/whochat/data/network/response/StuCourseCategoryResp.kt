/*
 * Holds a course-category response: flat category lists, a selected value, and keyed category
 * groups.
 */
package com.ixlevel.whochat.data.network.response

data class StuCourseCategoryResp(
    val list: List<CourseCategoryData>?,
    val selected: String?,
    val hasChildrenlist: List<CourseCategoryData>?,
    val hasChildrenList2: List<StuCourseCategoryV2>?
)
