/*
 * Holds a gid and a list of uids for one course representative request.
 */
package com.ixlevel.whochat.data.network.dto

data class AddCourseRepresentative(
    val gid: String,
    val uidList: List<String>
)
