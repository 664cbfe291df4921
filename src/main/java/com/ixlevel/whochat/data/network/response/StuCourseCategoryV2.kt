/*
 * Groups course-category entries under a key and label, extending BaseBean.
 */
package com.ixlevel.whochat.data.network.response

data class StuCourseCategoryV2(
    val key: String?,
    val label: String?,
    val value: List<CourseCategoryData>?
) : BaseBean()
