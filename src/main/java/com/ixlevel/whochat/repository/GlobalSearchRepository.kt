/*
 * Declares a single suspend search call that turns a GlobalSearchParam into a GlobalSearchResponse
 * wrapped in NetworkResult.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.GlobalSearchParam
import com.ixlevel.whochat.data.network.response.GlobalSearchResponse
import com.ixlevel.whochat.network.http.NetworkResult

interface GlobalSearchRepository {
    suspend fun search(data: GlobalSearchParam) : NetworkResult<GlobalSearchResponse>
}
