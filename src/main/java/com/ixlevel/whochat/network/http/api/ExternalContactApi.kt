/*
 * Declares external-contact calls: search by phone or email, list contacts and invites, and
 * invite, accept or delete a contact. Each call passes a space id as a per-request header, and
 * search also adds an HID header.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.AddExternalContactParam
import com.ixlevel.whochat.data.network.dto.AgreeExternalContactParam
import com.ixlevel.whochat.data.network.dto.DelExternalContactParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.ExternalMemberData
import com.ixlevel.whochat.data.network.response.ExternalMemberInviteData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ExternalContactApi {

    /**
     * Retrofit leaves a null phone or email out of the query, so a caller can search by just one
     * of them.
     */
    @GET("api/uc/contact/search")
    suspend fun searchExternalContact(
        @Header("HID") hid: String,
        @Header("SID") spaceId: String,
        @Query("phone") phone: String?,
        @Query("email") email: String?
    ): Response<BaseResponse<List<ExternalMemberData>>>

    /**
     * HTTP header names are case-insensitive, so sid here and SID elsewhere carry the same header.
     */
    @POST("api/uc/contact/list")
    suspend fun getExternalContactList(
        @Header("sid") spaceId: String
    ): Response<BaseResponse<List<ExternalMemberData>>>

    @GET("api/uc/contact/invite/list")
    suspend fun getExternalContactInviteList(
        @Header("SID") spaceId: String
    ): Response<BaseResponse<List<ExternalMemberInviteData>>>

    @POST("api/uc/contact/invite")
    suspend fun addExternalContact(
        @Header("SID") spaceId: String,
        @Body data: AddExternalContactParam
    ): Response<BaseResponse<String>>

    @POST("api/uc/contact/accept")
    suspend fun agreeExternalContactRequest(
        @Header("sid") spaceId: String,
        @Body data: AgreeExternalContactParam
    ): Response<BaseResponse<List<ExternalMemberData>>>

    /**
     * The reply is typed as a list of DelExternalContactParam, the same type as the request body.
     */
    @POST("api/uc/contact/del")
    suspend fun deleteExternalContact(
        @Header("sid") spaceId: String,
        @Body data: DelExternalContactParam
    ): Response<BaseResponse<List<DelExternalContactParam>>>

}
