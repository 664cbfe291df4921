/*
 * Carries a like value with the target's id, type, user and space.
 */
package com.ixlevel.whochat.data.network.dto

data class AddLikeParam(
    val like: Int, val spaceId: String, val targetId: String, val targetType: String, val uid: String
)
