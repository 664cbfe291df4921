/*
 * Holds a gid and a list of member strings, neither nullable.
 */
package com.ixlevel.whochat.data.network.dto

data class RemoveCourseRepresentative (
    val gid: String,
    val members: List<String>
)
