/*
 * Every field except spaceId is nullable, but none has a default, so each must still be passed
 * explicitly.
 */
package com.ixlevel.whochat.data.network.dto

data class CreateGroupParam(
    val uidList: List<String>?,
    val spaceId: String,
    val name: String?,
    val uid: String?
)
