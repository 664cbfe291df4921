/*
 * Wraps a reassignable list of BookmarkBean entries, and the list itself may be null.
 */
package com.ixlevel.whochat.data.network.response

data class BookmarkResp(
    var list: List<BookmarkBean>?
)
