/*
 * Fetches STS token data for a uid with a GET, and posts a FileCheckParam to ask whether a file
 * already exists, getting a String payload back.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.FileCheckParam
import com.ixlevel.whochat.data.network.dto.STSTokenData
import com.ixlevel.whochat.data.network.response.BaseResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface STSTokenApi {
    
    @GET("api/uc/file/sts")
    suspend fun getSTSToken(@Query("uid") uid: String): Response<BaseResponse<STSTokenData>>

    @POST("api/uc/file/check/exist")
    suspend fun checkFile(@Body param: FileCheckParam): Response<BaseResponse<String>>
}
