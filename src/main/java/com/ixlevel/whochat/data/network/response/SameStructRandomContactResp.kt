/*
 * Pairs a nullable list of contact member profiles with a nullable menu name.
 */
package com.ixlevel.whochat.data.network.response

data class SameStructRandomContactResp(
    val userProfiles: List<ContactMemberData>?,
    val menuName: String?,
)
