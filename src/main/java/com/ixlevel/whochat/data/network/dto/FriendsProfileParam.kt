/*
 * Pairs a space id with a list of uids, and neither field is nullable.
 */
package com.ixlevel.whochat.data.network.dto

data class FriendsProfileParam(
    val spaceId: String,
    val uidList: List<String>
)
