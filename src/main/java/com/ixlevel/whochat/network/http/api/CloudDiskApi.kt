package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.TransParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

@Suppress("SpellCheckingInspection")
interface CloudDiskApi {

    /**
     * A root path: this call goes to the host of the base URL, whatever path it has.
     */
    @POST("/api/disk/front/transSsoUrl")
    suspend fun transCloudDiskUrl(@Body transParam: TransParam?): Response<BaseResponse<String>>
}
