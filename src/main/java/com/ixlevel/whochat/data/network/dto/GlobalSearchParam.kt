/*
 * Groups a space id, an integer type, query text, a page number and a page size.
 */
package com.ixlevel.whochat.data.network.dto

data class GlobalSearchParam(
    val spaceId: String,
    val type: Int,
    val query: String,
    val page: Int,
    val pageSize: Int
)
