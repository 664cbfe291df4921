/*
 * Declares the Retrofit endpoints for chat messages and group sessions, and each is a suspend call
 * that must run inside a coroutine. The message calls return a raw ResponseBody, so callers parse
 * the payload themselves, and a non-2xx status is thrown as an HttpException rather than returned.
 * The group calls return a Response wrapping BaseResponse, so callers must check the HTTP status
 * first and then the wrapped result. Request parameter objects from the request package become the
 * POST body, and only group info is fetched by GET with a gid query.
 */
package com.garbetra.imcore.di.providers.http.api

import com.garbetra.imcore.di.providers.http.data.request.AddSessionMembersParam
import com.garbetra.imcore.di.providers.http.data.request.CreateGroupParam
import com.garbetra.imcore.di.providers.http.data.request.FetchGroupSessionListParam
import com.garbetra.imcore.di.providers.http.data.request.FetchMessageParam
import com.garbetra.imcore.di.providers.http.data.request.KickSessionMembersParam
import com.garbetra.imcore.di.providers.http.data.request.LoadHistoryParam
import com.garbetra.imcore.di.providers.http.data.request.SyncData
import com.garbetra.imcore.di.providers.http.data.request.UpdateSessionParam
import com.garbetra.base.http.data.BaseResponse
import com.garbetra.imcore.di.providers.http.data.response.GroupRespData
import com.garbetra.imcore.di.providers.http.data.response.GroupSessionResp
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ChatApi {
    @POST("api/uc/message/history")
    suspend fun loadHistoryMessage(
        @Body data: LoadHistoryParam
    ): ResponseBody

    /**
     * The leading slash resolves this path from the host root, which drops any path segments of
     * the Retrofit base URL, unlike the other endpoints here.
     */
    @POST("/api/msg/getById")
    suspend fun fetchMessage(
        @Body data: FetchMessageParam
    ): ResponseBody

    @POST("api/msg/list/all")
    suspend fun syncMessage(
        @Body data: SyncData
    ): ResponseBody

    @POST("api/uc/group/list")
    suspend fun fetchGroupSessionList(
        @Body data: FetchGroupSessionListParam
    ): Response<BaseResponse<List<GroupSessionResp>>>


    @GET("api/uc/group/info")
    suspend fun getGroupInfo(
        @Query("gid") gid: String
    ): Response<BaseResponse<GroupRespData>>

    @POST("api/uc/group/create")
    suspend fun createGroupSession(
        @Body data: CreateGroupParam
    ): Response<BaseResponse<GroupRespData>>

    @POST("api/uc/group/add")
    suspend fun addSessionMembers(
        @Body data: AddSessionMembersParam
    ): Response<BaseResponse<Any>>

    @POST("api/uc/group/kickout")
    suspend fun kickSessionMembers(
        @Body data: KickSessionMembersParam
    ): Response<BaseResponse<Any>>

    @POST("api/uc/group/leave")
    suspend fun exitGroupSession(
        @Body data: UpdateSessionParam
    ): Response<BaseResponse<Any>>

    @POST("api/uc/group/dismiss")
    suspend fun disbandGroupSession(
        @Body data: UpdateSessionParam
    ): Response<BaseResponse<Any>>

}
