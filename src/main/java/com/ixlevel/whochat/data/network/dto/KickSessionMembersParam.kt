/*
 * Pairs a gid with the list of members to kick.
 */
package com.ixlevel.whochat.data.network.dto

data class KickSessionMembersParam(
    val gid: String,
    val members: List<String>,
)
