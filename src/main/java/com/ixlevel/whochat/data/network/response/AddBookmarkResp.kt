/*
 * Bookmark result for a target; the count and status are var, so they can be changed after
 * parsing.
 */
package com.ixlevel.whochat.data.network.response

data class AddBookmarkResp(
    val targetId: String?,
    val targetType: String?,
    var totalBookmarks: Int?,
    var bookmarkStatus: Boolean?
)
