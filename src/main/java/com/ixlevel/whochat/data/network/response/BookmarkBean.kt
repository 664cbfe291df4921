/*
 * Immutable record of one bookmarked item where every field, including the nested CommentBean
 * content, is nullable.
 */
package com.ixlevel.whochat.data.network.response

data class BookmarkBean(
    val spaceId: String?,
    val targetId: String?,
    val targetType: String?,
    val content: CommentBean?,
    val detailUrl: String?,
    val name: String?,
    val avatar: String?,
    val deleted: Boolean?,
    val ctime: String?
)
