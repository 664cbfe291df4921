/*
 * Paging query body: page is a nullable string defaulting to "1", while pageSize is an Int.
 */
package com.ixlevel.whochat.data.network.dto

data class QueryMomentParam(
    val spaceId: String,
    val userId: String,
    val viewType: String,
    val page: String? = "1",
    val pageSize: Int,
    val postId: String = "",
    val scrollDirention: Int,
)
