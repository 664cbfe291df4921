/*
 * Declares three emoji calls: the category list, a list of strings for an EmojiParam, and the
 * emojis for the category ids in a CategoryParam.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.CategoryParam
import com.ixlevel.whochat.data.network.dto.EmojiParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.CategoryEmoji
import com.ixlevel.whochat.data.network.response.EmojiCategory
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface EmojiApi {

    @POST("api/uc/emoticon/categories/needLoad/list")
    suspend fun getEmojiVersion(@Body param: EmojiParam): Response<BaseResponse<List<String>>>

    @POST("api/uc/emoticon/list/byCategoryIds")
    suspend fun getEmojiByCategory(@Body param: CategoryParam): Response<BaseResponse<List<CategoryEmoji>>>

    /**
     * This POST has no body parameter, so Retrofit sends an empty body.
     */
    @POST("api/uc/emoticon/category/list")
    suspend fun getEmojiCategorys(): Response<BaseResponse<EmojiCategory>>

}
