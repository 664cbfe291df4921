/*
 * Wraps the list of course groups, and that list itself may be null.
 */
package com.ixlevel.whochat.data.network.response

data class CourseListResp(
    val groups: List<CourseBean>?
)
