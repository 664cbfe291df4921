/*
 * Declares the sign-in calls: fetching the push server list for a uid, checking a phone and email
 * before registering, and logging in with a LoginParam.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.LoginParam
import com.ixlevel.whochat.data.network.dto.PushServerData
import com.ixlevel.whochat.data.network.dto.SignInData
import com.ixlevel.whochat.data.network.response.BaseResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApi {
    
    @GET("api/msg/push/list")
    suspend fun getPushList(@Query("uid") uid: String): Response<BaseResponse<List<PushServerData>>>

    /**
     * registerCheck and logIn carry the fixed header TOTP-Agent: false, which getPushList does not
     * send. Both query values are non-null Strings, so they must always be passed.
     */
    @GET("api/uc/user/register/check")
    @Headers("TOTP-Agent: false")
    suspend fun registerCheck(
        @Query("phone") phone: String,
        @Query("email") email: String
    ): Response<BaseResponse<Any>>

    @Headers("TOTP-Agent: false")
    @POST("api/uc/user/login")
    suspend fun logIn(@Body param: LoginParam): Response<BaseResponse<SignInData>>
}
