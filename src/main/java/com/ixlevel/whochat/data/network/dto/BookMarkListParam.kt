/*
 * Carries a required page number and page size for bookmark listing.
 */
package com.ixlevel.whochat.data.network.dto

data class BookMarkListParam(
    val page: Int,
    val pageSize: Int
)
