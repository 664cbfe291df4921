/*
 * Declares app-level checks: the latest version info for a platform and app type, any pending
 * incoming call offer, and the auth function data.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.CallData
import com.ixlevel.whochat.data.network.dto.VersionData
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.FunctionData

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface MainApi {

    /**
     * Both Int arguments are sent as decimal text; for example, platform = 1 and appType = 2 give
     * ?platform=1&appType=2.
     */
    @GET("api/uc/version/latest/info")
    suspend fun checkUpdate(
        @Query("platform") platform: Int,
        @Query("appType") appType: Int
    ): Response<BaseResponse<VersionData>>

    @GET("api/uc/call/offer/info")
    suspend fun checkIncomingCall(): Response<BaseResponse<CallData>>

    /**
     * A root path, so the path of the base URL is left out.
     */
    @GET("/api/func/auth")
    suspend fun getAuthFunction(): Response<BaseResponse<FunctionData>>
}
