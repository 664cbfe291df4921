/*
 * Declares the live-stream calls: list the user's own streams, create one, fetch a stream's URL
 * data, and close or leave it. The last three all post a StreamParam, so one parameter built for a
 * stream can be reused across getLiveStream, endLive and leaveLive.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.CreateLiveParam
import com.ixlevel.whochat.data.network.dto.StreamParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.CreateLiveResp
import com.ixlevel.whochat.data.network.response.LiveListResp
import com.ixlevel.whochat.data.network.response.LiveStreamResp

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every path starts at the root of the base URL's host.
 */
interface LiveApi {

    /**
     * Takes no arguments yet is a POST, so Retrofit sends it with an empty request body.
     */
    @POST("/api/live/stream/me/list")
    suspend fun getLiveList(): Response<BaseResponse<List<LiveListResp>>>

    @POST("/api/live/stream/create")
    suspend fun createLive(@Body param: CreateLiveParam?): Response<BaseResponse<CreateLiveResp>>

    @POST("/api/live/stream/getUrl")
    suspend fun getLiveStream(@Body streamParam: StreamParam): Response<BaseResponse<LiveStreamResp>>

    @POST("/api/live/stream/close")
    suspend fun endLive(@Body streamParam: StreamParam): Response<BaseResponse<String>>

    @POST("/api/live/stream/leave")
    suspend fun leaveLive(@Body streamParam: StreamParam): Response<BaseResponse<String>>
}
