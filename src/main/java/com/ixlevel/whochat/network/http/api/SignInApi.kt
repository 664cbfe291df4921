/*
 * Declares the sign-in calls: sending a code, verifying it and alumnusLogin. All three return
 * SignInData inside BaseResponse, so apiHanlder can wrap them. Each call carries the fixed header
 * TOTP-Agent: false, which Retrofit adds to every request it sends for that method.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.AlumnusLoginParam
import com.ixlevel.whochat.data.network.dto.CodeSignInParam
import com.ixlevel.whochat.data.network.dto.SignInData
import com.ixlevel.whochat.data.network.dto.UserSignInParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SignInApi {
    @POST("api/uc/user/register/verify")
    @Headers("TOTP-Agent: false")
    suspend fun signIn(@Body data: UserSignInParam): Response<BaseResponse<SignInData>>

    @POST("api/uc/school/friend/login")
    @Headers("TOTP-Agent: false")
    suspend fun alumnusLogin(@Body data: AlumnusLoginParam): Response<BaseResponse<SignInData>>

    /**
     * requestCode also returns SignInData, so callers read the same result type as after signIn.
     */
    @POST("api/uc/user/send/code")
    @Headers("TOTP-Agent: false")
    suspend fun requestCode(@Body data: CodeSignInParam): Response<BaseResponse<SignInData>>

}
