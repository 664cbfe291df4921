/*
 * Declares global search and the search-history calls. Each answers a NetworkResult.
 */
package data.network.api

import com.ixlevel.whochat.data.network.dto.AddSearchHistoryParam
import com.ixlevel.whochat.data.network.dto.GlobalSearchParam
import com.ixlevel.whochat.data.network.response.GlobalSearchResponse
import com.ixlevel.whochat.network.http.NetworkResult

interface SearchApi2 {
    suspend fun addSearchHistory(param: AddSearchHistoryParam): NetworkResult<Any>
    /**
     * Takes no arguments.
     */
    suspend fun clearSearchHistory(): NetworkResult<Any>
    /**
     * History comes back as a list of Strings.
     */
    suspend fun getSearchHistory(): NetworkResult<List<String>>
    /**
     * The query travels inside GlobalSearchParam.
     */
    suspend fun globalSearch(param: GlobalSearchParam): NetworkResult<GlobalSearchResponse>
}
