package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AddSearchHistoryParam
import com.ixlevel.whochat.data.network.dto.GlobalSearchParam
import com.ixlevel.whochat.network.http.api.SearchApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import com.ixlevel.whochat.repository.GlobalSearchRepository
/**
 * Each call goes through apiHanlder, and param objects are passed to SearchApi unchanged.
 */
class GlobalSearchRepositoryImpl(private val searchApi: SearchApi) : GlobalSearchRepository {
    override suspend fun getHistory() = apiHanlder {
        searchApi.getSearchHistoryList()
    }

    override suspend fun addHistory(param: AddSearchHistoryParam) = apiHanlder {
        searchApi.addSearchHistory(param)
    }

    /**
     * Searching does not record history here. Callers must call addHistory themselves.
     */
    override suspend fun search(param: GlobalSearchParam) = apiHanlder {
        searchApi.searchList(param)
    }

    override suspend fun deleteHistory() = apiHanlder {
        searchApi.deleteSearchHistory()
    }
}
