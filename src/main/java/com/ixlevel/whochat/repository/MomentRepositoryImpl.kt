/*
 * Serves moment, bookmark, like and identify requests for the MomentApi2 contract by passing each
 * call to the injected MomentApi. apiHanlder wraps every call, and fetchIdentifyList shows it
 * yielding a NetworkResult. Calls share no state and need no order.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AddLikeParam
import com.ixlevel.whochat.data.network.dto.BookMarkListParam
import com.ixlevel.whochat.data.network.dto.BookMarkParam
import com.ixlevel.whochat.data.network.dto.MomentSetIdentifyParam
import com.ixlevel.whochat.data.network.dto.PublishMomentParam
import com.ixlevel.whochat.data.network.dto.QueryMomentParam
import com.ixlevel.whochat.data.network.response.IdentifyBean
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.MomentApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import data.network.api.MomentApi2

/**
 * Each member forwards the same param to momentApi inside apiHanlder and adds no logic of its own.
 */
class MomentRepositoryImpl(
    private val momentApi: MomentApi
) : MomentApi2 {
    /**
     * The only member with a declared return type; momentApi.fetchIdentifyList takes an argument
     * while this method takes none, so a new Any() is sent.
     */
    override suspend fun fetchIdentifyList(): NetworkResult<List<IdentifyBean>> {
        return apiHanlder {
            momentApi.fetchIdentifyList(Any())
        }
    }

    /**
     * Expression-bodied overrides take their return type from apiHanlder's result, so any change
     * to a MomentApi return type must still match what MomentApi2 declares.
     */
    override suspend fun setIdentify(param: MomentSetIdentifyParam) = apiHanlder {
        momentApi.setIdentify(param)
    }

    /**
     * removeBookmark and addBookmark take the same BookMarkParam type and differ only in the
     * MomentApi method called.
     */
    override suspend fun removeBookmark(param: BookMarkParam) = apiHanlder {
        momentApi.removeBookmark(param)
    }

    override suspend fun addBookmark(param: BookMarkParam) = apiHanlder {
        momentApi.addBookmark(param)
    }

    override suspend fun getBookmarkList(param: BookMarkListParam) = apiHanlder {
        momentApi.getBookmarkList(param)
    }

    override suspend fun commentAddLike(param: AddLikeParam) = apiHanlder {
        momentApi.commentAddLike(param)
    }

    override suspend fun publishMoment(param: PublishMomentParam) = apiHanlder {
        momentApi.publishMoment(param)
    }

    override suspend fun queryMomentList(param: QueryMomentParam) = apiHanlder {
        momentApi.queryMomentList(param)
    }
}
