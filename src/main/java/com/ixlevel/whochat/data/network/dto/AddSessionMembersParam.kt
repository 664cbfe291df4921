/*
 * Holds a gid and the list of uids to add as session members.
 */
package com.ixlevel.whochat.data.network.dto

data class AddSessionMembersParam(
    val gid: String, val uidList: List<String>
)
