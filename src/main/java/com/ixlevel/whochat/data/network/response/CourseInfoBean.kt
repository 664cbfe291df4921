/*
 * Holds course details for display; teachers and class names are lists, and every field is
 * nullable.
 */
package com.ixlevel.whochat.data.network.response

data class CourseInfoBean(
        val curTeacher: List<String>?,
        val classTime: String?,
        val classSchedule: String?,
        val classDate: String?,
        val classRoom: String?,
        val classNames: List<String>?)
