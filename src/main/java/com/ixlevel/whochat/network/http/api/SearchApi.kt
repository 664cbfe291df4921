/*
 * Declares the global search calls: searching with a GlobalSearchParam, recording a search entry,
 * reading the history as plain strings, and deleting the history.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.AddSearchHistoryParam
import com.ixlevel.whochat.data.network.dto.GlobalSearchParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.GlobalSearchResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SearchApi {
    @POST("wp-api/search/front/list")
    suspend fun searchList(@Body data: GlobalSearchParam): Response<BaseResponse<GlobalSearchResponse>>

    @POST("wp-api/search/front/recordSearchHistory")
    suspend fun addSearchHistory(@Body data: AddSearchHistoryParam): Response<BaseResponse<Any>>

    @GET("wp-api/search/front/history")
    suspend fun getSearchHistoryList(): Response<BaseResponse<List<String>>>

    /**
     * Takes no arguments, so Retrofit sends this POST with an empty request body.
     */
    @POST("wp-api/search/front/deleteHistory")
    suspend fun deleteSearchHistory(): Response<BaseResponse<Any>>
}
