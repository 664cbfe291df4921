/*
 * Forwards search and search history requests to SearchApi, running each call inside apiHanlder so
 * callers get its result type instead of the raw response; the class keeps no state between calls.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AddSearchHistoryParam
import com.ixlevel.whochat.data.network.dto.GlobalSearchParam
import com.ixlevel.whochat.network.http.api.SearchApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import data.network.api.SearchApi2
class GlobalSearchRepositoryImpl(private val searchApi: SearchApi) : SearchApi2 {
    override suspend fun getSearchHistory() = apiHanlder {
        searchApi.getSearchHistoryList()
    }

    override suspend fun addSearchHistory(param: AddSearchHistoryParam) = apiHanlder {
        searchApi.addSearchHistory(param)
    }

    /**
     * Searching does not record history here. Callers must call addSearchHistory themselves.
     */
    override suspend fun globalSearch(param: GlobalSearchParam) = apiHanlder {
        searchApi.searchList(param)
    }

    /**
     * Takes no parameters, so this clears the whole history at once.
     */
    override suspend fun clearSearchHistory() = apiHanlder {
        searchApi.deleteSearchHistory()
    }
}
