/*
 * Declares Retrofit calls for message sync, history, lookup and deletion, and for creating groups,
 * reading their info, changing members and ending groups. The return shapes differ: syncMessage
 * hands back a raw ResponseBody, loadHistoryMessage a bare BaseResponse, and the rest Response
 * wrappers. That choice changes how HTTP failures reach callers.
 */
package com.ixlevel.whochat.network.http.api

import com.garbetra.imcore.di.providers.http.data.response.GroupRespData
import com.ixlevel.whochat.data.network.dto.AddSessionMembersParam
import com.ixlevel.whochat.data.network.dto.CreateGroupParam
import com.ixlevel.whochat.data.network.dto.DeleteMessageParam
import com.ixlevel.whochat.data.network.dto.FetchGroupSessionListParam
import com.ixlevel.whochat.data.network.dto.FetchMessageParam
import com.ixlevel.whochat.data.network.dto.KickSessionMembersParam
import com.ixlevel.whochat.data.network.dto.LoadHistoryParam
import com.ixlevel.whochat.data.network.dto.SyncData
import com.ixlevel.whochat.data.network.dto.UpdateSessionParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.GroupSessionResp
import com.ixlevel.whochat.data.network.response.LoadHistoryResp
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ChatApi {

    /**
     * The body is returned raw, so the caller parses it. With a suspend function and no Response
     * wrapper, a non-2xx status throws HttpException.
     */
    @POST("api/msg/list/all")
    suspend fun syncMessage(@Body data: SyncData): ResponseBody

    /**
     * This call is also unwrapped, so an HTTP error throws instead of returning a status.
     */
    @POST("api/uc/message/history")
    suspend fun loadHistoryMessage(@Body data: LoadHistoryParam): BaseResponse<LoadHistoryResp>

    /**
     * The leading slash resolves against the host root and drops any path in the base URL, unlike
     * the relative paths around it.
     */
    @POST("/api/msg/getById")
    suspend fun fetchMessage(@Body data: FetchMessageParam): Response<BaseResponse<LoadHistoryResp.MessageHistory>>

    @POST("api/msg/deleteById")
    suspend fun deleteMessage(@Body data: DeleteMessageParam): Response<BaseResponse<Any>>

    @POST("api/uc/group/list")
    suspend fun fetchGroupSessionList(@Body data: FetchGroupSessionListParam): Response<BaseResponse<List<GroupSessionResp>>>

    @GET("api/uc/group/info")
    suspend fun getGroupInfo(@Query("gid") gid: String): Response<BaseResponse<GroupRespData>>

    @POST("api/uc/group/create")
    suspend fun createGroupSession(@Body data: CreateGroupParam): Response<BaseResponse<GroupRespData>>

    @POST("api/uc/group/add")
    suspend fun addSessionMembers(@Body data: AddSessionMembersParam): Response<BaseResponse<Any>>

    @POST("api/uc/group/kickout")
    suspend fun kickSessionMembers(@Body data: KickSessionMembersParam): Response<BaseResponse<Any>>

    /**
     * Disband and leave both take UpdateSessionParam; only the path decides which action the
     * server takes.
     */
    @POST("api/uc/group/dismiss")
    suspend fun disbandGroupSession(@Body data: UpdateSessionParam): Response<BaseResponse<Any>>

    @POST("api/uc/group/leave")
    suspend fun exitGroupSession(@Body data: UpdateSessionParam): Response<BaseResponse<Any>>
}
