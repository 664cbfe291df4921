/*
 * Declares the user-side Retrofit endpoints for incoming call checks, profile lookup, storage
 * tokens and push server lists. The STS token endpoint is exposed twice: once as a suspend
 * function for coroutines, and once as a Call that can be executed synchronously or enqueued
 * outside a coroutine.
 */
package com.garbetra.imcore.di.providers.http.api

import com.garbetra.base.http.data.BaseResponse
import com.garbetra.imcore.di.providers.http.data.response.PushServerData
import com.garbetra.imcore.di.providers.http.data.response.STSTokenData
import com.garbetra.imcore.di.providers.http.data.response.UserInfoResp
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {

    @GET("api/uc/call/offer/info")
    suspend fun checkIncomingCall(): ResponseBody

    /**
     * Takes a prebuilt RequestBody, so the caller sets both the content and its media type.
     */
    @POST("api/uc/user/info")
    suspend fun loadUserInfo(
        @Body body: RequestBody
    ): Response<BaseResponse<UserInfoResp>>

    @GET("api/uc/file/sts")
    suspend fun getSTSToken(
        @Query("uid") uid: String
    ): Response<BaseResponse<STSTokenData>>

    @GET("api/uc/file/sts")
    fun getSTSTokenCall(
        @Query("uid") uid: String
    ): Call<BaseResponse<STSTokenData>>

    @GET("api/msg/push/list")
    fun getPushList(
        @Query("uid") uid: String
    ): Call<BaseResponse<List<PushServerData>>>
}
