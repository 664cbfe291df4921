/*
 * Models a post comment that can name a reply target and an attached file, and nests its replies
 * recursively.
 */
package com.ixlevel.whochat.data.network.response

/**
 * Only commentId, spaceId and userId are non-null; totalLikes is untyped.
 */
data class Comment(
    val commentId: String ,
    val content: String?,
    val ctime: Long? ,
    val postId: String? ,
    val replayUid: String?,
    val replayUserName: String?,
    val replyCommentId: String?,
    val spaceId: String ,
    val subList: List<Comment>?,
    val totalLikes: Any?,
    val userId: String ,
    val userName: String?,
    val bucketName: String? ,
    val fileName: String? ,
)
