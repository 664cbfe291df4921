/*
 * Declares three AI image upload calls: two multipart uploads and one map body, whose reply
 * carries a blob URL in Data.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.response.AI9100FileResp
import com.ixlevel.whochat.data.network.response.BaseResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface BotApi {

    /**
     * Root paths: these uploads go to the host of the base URL, whatever path it has.
     */
    @Multipart
    @POST("/api/fm/file/upload")
    suspend fun uploadAiImage9100(
        @Part("description") description: RequestBody,
        @Part file: MultipartBody.Part  // 多部分文件
    ): Response<BaseResponse<List<AI9100FileResp>>>

    /**
     * The file part carries its own form name, so its Part annotation needs none. This variant
     * returns a plain string.
     */
    @Multipart
    @POST("/api/fm/ai/chat/upload/image/9094")
    suspend fun uploadAiImage9094(
        @Part("description") description: RequestBody,
        @Part file: MultipartBody.Part  // 多部分文件
    ): Response<BaseResponse<String>>

    /**
     * This call is not multipart. The map goes through the body converter, and the reply's Data
     * holds blobUrl.
     */
    @POST( "/api/fm/ai/chat/upload/kblob")
    suspend fun uploadAiImage9090(
        @Body params: Map<String, String>,
    ): Response<BaseResponse<Data>>
}
