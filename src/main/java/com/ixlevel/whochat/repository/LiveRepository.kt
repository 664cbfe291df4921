/*
 * Wraps each live-stream endpoint of LiveApi in apiHanlder and returns that wrapped result
 * unchanged. The leave, end and stream-lookup calls all build the same StreamParam, with streamId
 * in app and userId in stream.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.CreateLiveParam
import com.ixlevel.whochat.data.network.dto.StreamParam
import com.ixlevel.whochat.network.http.api.LiveApi
import com.ixlevel.whochat.network.http.handler.apiHanlder

class LiveRepository(private val liveApi: LiveApi) {

    /**
     * The param goes to the API as given, including when it is null.
     */
    suspend fun createLive(param: CreateLiveParam?) = apiHanlder { liveApi.createLive(param) }

    suspend fun leaveLive(streamId: String?, userId: String?) = apiHanlder {
        val param = StreamParam(
            app = streamId, stream = userId
        )
        liveApi.leaveLive(param)
    }

    suspend fun endLive(streamId: String?, userId: String?) = apiHanlder {
        val param = StreamParam(
            app = streamId, stream = userId
        )
        liveApi.endLive(param)
    }

    suspend fun getLiveList() = apiHanlder { liveApi.getLiveList() }

    suspend fun getLiveStream(streamId: String?, userId: String?) = apiHanlder {
        val param = StreamParam(
            app = streamId, stream = userId
        )
        liveApi.getLiveStream(param)
    }
}
