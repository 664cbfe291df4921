package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AddLikeParam
import com.ixlevel.whochat.data.network.dto.BookMarkListParam
import com.ixlevel.whochat.data.network.dto.BookMarkParam
import com.ixlevel.whochat.data.network.dto.MomentSetIdentifyParam
import com.ixlevel.whochat.data.network.dto.PublishMomentParam
import com.ixlevel.whochat.data.network.dto.QueryMomentParam
import com.ixlevel.whochat.network.http.api.MomentApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import data.network.api.MomentApi2

/**
 * Each member forwards the same param to momentApi inside apiHanlder and adds no logic of its own.
 * Results are typed Any, so callers must cast to the expected response type.
 */
class MomentRepositoryImpl(
    private val momentApi: MomentApi
) : MomentApi2 {
    override suspend fun fetchIdentifyList(): Any {
        return apiHanlder {
            // The caller supplies no parameters here, so a fresh Any() is passed as the request
            // argument that momentApi.fetchIdentifyList requires.
            momentApi.fetchIdentifyList(Any())
        }
    }

    override suspend fun setIdentify(param: MomentSetIdentifyParam): Any = apiHanlder {
        momentApi.setIdentify(param)
    }

    override suspend fun removeBookmark(param: BookMarkParam): Any = apiHanlder {
        momentApi.removeBookmark(param)
    }

    override suspend fun addBookmark(param: BookMarkParam): Any = apiHanlder {
        momentApi.addBookmark(param)
    }

    override suspend fun getBookmarkList(param: BookMarkListParam): Any = apiHanlder {
        momentApi.getBookmarkList(param)
    }

    override suspend fun commentAddLike(param: AddLikeParam): Any = apiHanlder {
        momentApi.commentAddLike(param)
    }

    override suspend fun publishMoment(param: PublishMomentParam): Any = apiHanlder {
        momentApi.publishMoment(param)
    }

    override suspend fun queryMomentList(param: QueryMomentParam): Any = apiHanlder {
        momentApi.queryMomentList(param)
    }
}
