/*
 * Declares calls for recommended areas, school-friend verification, subject search, a registration
 * check and a push list. Four methods take a RequestBody that the caller builds. Every method
 * wraps its result in Response, so an HTTP failure comes back as a status instead of being thrown.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.PushServerData
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.RecommendRespBean
import com.ixlevel.whochat.data.network.response.SubjectBean
import com.ixlevel.whochat.data.network.response.VerifyAlumnusBean
import com.ixlevel.whochat.network.http.CacheDuration
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AlumnusApi {

    /**
     * 30 * 24 * 60 * 60 is 2,592,000 seconds, or thirty days. fetchProvinceList posts to this same
     * path with the same types, so only the body the caller passes tells the two requests apart.
     */
    @CacheDuration(maxAgeSeconds = 30 * 24 * 60 * 60)
    @POST("api/uc/area/selectRecommendArea")
    @Headers("TOTP-Agent: false")
    suspend fun fetchRecommendCountry(
        @Body data: RequestBody
    ): Response<BaseResponse<RecommendRespBean>>

    @CacheDuration(maxAgeSeconds = 30 * 24 * 60 * 60)
    @POST("api/uc/area/selectRecommendArea")
    @Headers("TOTP-Agent: false")
    suspend fun fetchProvinceList(
        @Body data: RequestBody
    ): Response<BaseResponse<RecommendRespBean>>

    @POST("api/uc/school/friend/verify")
    @Headers("TOTP-Agent: false")
    suspend fun verifyAlumnus(
        @Body data: RequestBody
    ): Response<BaseResponse<VerifyAlumnusBean>>

    /**
     * The body is typed Any, so callers can pass any object the converter can serialise.
     */
    @POST("api/uc/school/friend/subjects/hot")
    @Headers("TOTP-Agent: false")
    suspend fun hotSubject(@Body data: Any): Response<BaseResponse<List<SubjectBean>>>

    @POST("api/uc/school/friend/subjects/search")
    @Headers("TOTP-Agent: false")
    suspend fun searchSubject(@Body data: RequestBody): Response<BaseResponse<List<SubjectBean>>>


    /**
     * Both parameters are non-null, so Retrofit always appends both phone and email to the query.
     */
    @GET("api/uc/user/register/check")
    @Headers("TOTP-Agent: false")
    suspend fun registerCheck(
        @Query("phone") phone: String,
        @Query("email") email: String,
    ): Response<BaseResponse<Boolean>>

    /**
     * Retrofit drops a null uid from the query string. Unlike the other calls here, this one sets
     * no TOTP-Agent header.
     */
    @GET("api/msg/push/list")
    suspend fun getPushList(@Query("uid") uid: String?): Response<BaseResponse<List<PushServerData>>>

}
