/*
 * Holds a like action's result; every field is nullable, so callers must null-check each.
 */
package com.ixlevel.whochat.data.network.response

data class AddLikeResp(
    val like: Int?,
    val likeStatus: Boolean?,
    val likeUsers: List<LikeUser>?,
    val spaceId: String?,
    val targetId: String?,
    val targetType: String?,
    val totalLikes: Int?,
    val uid: String?
)
