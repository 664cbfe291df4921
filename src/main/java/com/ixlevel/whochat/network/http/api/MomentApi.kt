/*
 * Declares the moment calls: querying and publishing posts, adding likes, reading and setting the
 * post organizations, and listing, adding or removing bookmarks. Every path is relative to the
 * base URL's path, and every method is a POST with a typed body.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.AddLikeParam
import com.ixlevel.whochat.data.network.dto.BookMarkListParam
import com.ixlevel.whochat.data.network.dto.BookMarkParam
import com.ixlevel.whochat.data.network.dto.MomentSetIdentifyParam
import com.ixlevel.whochat.data.network.dto.PublishMomentParam
import com.ixlevel.whochat.data.network.dto.QueryMomentParam
import com.ixlevel.whochat.data.network.response.AddBookmarkResp
import com.ixlevel.whochat.data.network.response.AddLikeResp
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.BookmarkResp
import com.ixlevel.whochat.data.network.response.IdentifyBean
import com.ixlevel.whochat.data.network.response.QueryMomentResp

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface MomentApi {
    @POST("api/uc/post/queryV2")
    suspend fun queryMomentList(@Body data: QueryMomentParam): Response<BaseResponse<QueryMomentResp>>

    /**
     * publishMoment and setIdentify leave their payload as Any, so callers get no typed result
     * beyond the BaseResponse envelope.
     */
    @POST("api/uc/post/create")
    suspend fun publishMoment(@Body data: PublishMomentParam): Response<BaseResponse<Any>>

    @POST("api/uc/like/addLike")
    suspend fun commentAddLike(@Body data: AddLikeParam): Response<BaseResponse<AddLikeResp>>

    @POST("api/uc/post/organizations")
    suspend fun fetchIdentifyList(@Body data: Any?): Response<BaseResponse<List<IdentifyBean>>>

    @POST("api/uc/post/organizations/setting")
    suspend fun setIdentify(@Body data: MomentSetIdentifyParam): Response<BaseResponse<Any>>

    @POST("api/uc/bookmark/list")
    suspend fun getBookmarkList(@Body data: BookMarkListParam): Response<BaseResponse<BookmarkResp>>

    /**
     * addBookmark and removeBookmark post the same BookMarkParam and decode the same
     * AddBookmarkResp, so one built parameter works for both directions.
     */
    @POST("api/uc/bookmark/add")
    suspend fun addBookmark(@Body data: BookMarkParam): Response<BaseResponse<AddBookmarkResp>>

    @POST("api/uc/bookmark/remove")
    suspend fun removeBookmark(@Body data: BookMarkParam): Response<BaseResponse<AddBookmarkResp>>
}
