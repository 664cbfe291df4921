/*
 * Pairs a nullable list of HomeworkItemData with nullable paging counts.
 */
package com.ixlevel.whochat.data.network.response

data class HomeworkResp(
    val totalPage: Int?,
    val total: Int?,
    val currentPage: Int?,
    val pageSize: Int?,
    val result: List<HomeworkItemData>?
)
