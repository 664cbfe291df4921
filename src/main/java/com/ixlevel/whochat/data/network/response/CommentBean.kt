/*
 * Holds an optional cover title and cover image from a network response.
 */
package com.ixlevel.whochat.data.network.response

data class CommentBean(
    val coverTitle: String?,
    val coverImage: String?
)
