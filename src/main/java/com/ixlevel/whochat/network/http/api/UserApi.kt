/*
 * Declares the user-profile calls for own info, friends' profiles, the head image and the address.
 * Every path starts with api/ relative to the base URL, and each returns a BaseResponse that
 * apiHanlder can wrap.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.FriendsProfileData
import com.ixlevel.whochat.data.network.dto.FriendsProfileParam
import com.ixlevel.whochat.data.network.dto.UserHeadImageParam
import com.ixlevel.whochat.data.network.dto.UserInfoParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.UserInfoData
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface UserApi {
    @POST("api/uc/user/info")
    suspend fun loadUserInfo(@Body data: UserInfoParam): Response<BaseResponse<UserInfoData>>

    @POST("api/uc/user/friends/profile")
    suspend fun loadFriendsProfile(@Body data: FriendsProfileParam): Response<BaseResponse<FriendsProfileData>>

    @POST("api/uc/user/head/image")
    suspend fun uploadUserHeadImage(@Body data: UserHeadImageParam): Response<BaseResponse<Any>>


    /**
     * Takes a raw RequestBody, so no converter runs: the caller builds the content and sets its
     * media type.
     */
    @POST("api/uc/user/address/save")
    suspend fun updateUserAddress(@Body body: RequestBody): Response<BaseResponse<Any>>
}
