/*
 * Holds one moment post from a network response: author, media, text, privacy settings,
 * timestamps, comments, and like and bookmark state, with every field nullable.
 */
package com.ixlevel.whochat.data.network.response

/**
 * The text, like, bookmark, like-user and type fields are var, so an existing instance can be
 * updated in place; equals and copy cover every field.
 */
data class QueryMomentData2(
    val appId: String?,
    val avatar: String?,
    val bucketName: String?,
    val commentList: List<Comment>?,
    val coverImage: String?,
    val coverTitle: String?,
    val ctime: Long?,
    val detailUrl: String?,
    val fileName: String?,
    val imgs: List<String>?,
    val location: String?,
    val mtime: Long?,
    val name: String?,
    val postId: String?,
    val privacyType: String?,
    val privacyUids: String?,
    val spaceId: String?,
    var text: String?,
    val totalComments: Int?,
    var totalLikes: Int?,
    var totalBookmarks: Int?,
    var bookmarkStatus: Boolean?,
    var likeStatus: Boolean?,
    var likeUsers: List<LikeUser>?,
    var type: Int?,
    val userId: String?,
    val userName: String?,
    val video: String?,
)
