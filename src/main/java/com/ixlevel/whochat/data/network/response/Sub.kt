/*
 * Holds one comment reply in a post thread, naming the replied-to user and comment.
 */
package com.ixlevel.whochat.data.network.response

/**
 * subList and totalLikes are typed Any, so readers must cast them.
 */
data class Sub(
    val commentId: String,
    val content: String,
    val ctime: Long,
    val postId: String,
    val replayUid: String,
    val replayUserName: String,
    val replyCommentId: String,
    val spaceId: String,
    val subList: Any,
    val totalLikes: Any,
    val userId: String,
    val userName: String?,
    val bucketName: String?,
    val fileName: String?
)
