/*
 * Bundles a workspace id, keyword and all flag; the structure id list may be null.
 */
package com.ixlevel.whochat.data.network.dto

data class SearchContactParam(
    // 工作台id
    val spaceId: String,
    val keyword: String,
    val isAll: Boolean,
    val structureIds: List<String>?
)
