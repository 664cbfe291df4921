/*
 * Carries one group session, with a required gid and a nullable spaceId and name.
 */
package com.ixlevel.whochat.data.network.response

data class GroupSessionResp(
    val gid: String,
    val spaceId: String?,
    val name: String?
)
