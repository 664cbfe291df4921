/*
 * Wraps one page of moment records together with its page number and page size.
 */
package com.ixlevel.whochat.data.network.response

data class QueryMomentResp(
    val data: List<QueryMomentData2>?,
    val page: Int?,
    val pageSize: Int?
)
