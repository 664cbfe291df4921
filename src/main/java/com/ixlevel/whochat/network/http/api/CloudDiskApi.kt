package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.TransParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

@Suppress("SpellCheckingInspection")
interface CloudDiskApi {

    /**
     * Absolute URL, so this call ignores the Retrofit base URL and always goes to this host.
     */
    @POST("https://wp.appserver.example/api/disk/front/transSsoUrl")
    suspend fun transCloudDiskUrl(@Body transParam: TransParam): Response<BaseResponse<String>>
}
