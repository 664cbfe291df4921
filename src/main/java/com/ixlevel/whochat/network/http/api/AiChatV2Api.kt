/*
 * Declares three Retrofit suspend calls on relative wp-api paths for an AI chat: fetching the
 * user's AI, deleting a message and fetching a message detail. Each call returns a Response, so an
 * HTTP error arrives as a status code instead of an exception.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.DeleteAiMessageParam
import com.ixlevel.whochat.data.network.response.AiMessageNetDetail
import com.ixlevel.whochat.data.network.response.AiV2Resp
import com.ixlevel.whochat.data.network.response.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface AiChatV2Api {

    /**
     * Only this call sends the fixed TOTP-Agent: false header.
     */
    @Headers(
        "TOTP-Agent: false"
    )
    @GET("wp-api/zhuazhua/getMyAi")
    suspend fun  getMyAi(
    ): Response<BaseResponse<AiV2Resp>>

    @POST("wp-api/zhuazhua/deleteData")
    suspend fun deleteMessage(
        @Body data: DeleteAiMessageParam
    ): Response<BaseResponse<Any>>

    @POST("wp-api/zhuazhua/getMessageDetail")
    suspend fun fetchMessageDetail(
        @Body data: DeleteAiMessageParam
    ): Response<BaseResponse<AiMessageNetDetail>>
}
