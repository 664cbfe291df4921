/*
 * Holds a search query, its numeric type and the space it belongs to.
 */
package com.ixlevel.whochat.data.network.dto

data class AddSearchHistoryParam(
    val query: String, val type: Int, val spaceId: String
)
