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
 * Every path is an absolute URL, so Retrofit ignores the base URL and these calls always go to the
 * live host.
 */
interface LiveApi {

    /**
     * Sent as a POST with no parameters.
     */
    @POST("https://live.appservice.example/api/live/stream/me/list")
    suspend fun getLiveList(): Response<BaseResponse<List<LiveListResp>>>

    @POST("https://live.appservice.example/api/live/stream/create")
    suspend fun createLive(@Body param: CreateLiveParam): Response<BaseResponse<CreateLiveResp>>

    @POST("https://live.appservice.example/api/live/stream/getUrl")
    suspend fun getLiveStream(@Body streamParam: StreamParam): Response<BaseResponse<LiveStreamResp>>

    /**
     * endLive and leaveLive send the same StreamParam, and only the path tells them apart.
     */
    @POST("https://live.appservice.example/api/live/stream/close")
    suspend fun endLive(@Body streamParam: StreamParam): Response<BaseResponse<String>>

    @POST("https://live.appservice.example/api/live/stream/leave")
    suspend fun leaveLive(@Body streamParam: StreamParam): Response<BaseResponse<String>>
}
