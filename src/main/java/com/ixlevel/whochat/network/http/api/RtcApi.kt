/*
 * Declares the meeting calls: create, list, read participants, join, leave, end, invite and remove
 * members, and fetch the user signature and the invite-number config. One JoinMeetingParam drives
 * info, join, leave, end and the config call, and InviteMeetingParam drives both invite and
 * remove. A change to either class therefore alters several requests at once.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.CreateMeetingParam
import com.ixlevel.whochat.data.network.dto.InviteMeetingParam
import com.ixlevel.whochat.data.network.dto.JoinMeetingParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.CreateMeetingResp
import com.ixlevel.whochat.data.network.response.MeetingConfigResp
import com.ixlevel.whochat.data.network.response.MeetingListResp
import com.ixlevel.whochat.data.network.response.MeetingParticipantResp
import com.ixlevel.whochat.data.network.response.RTCUserSignResp

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RtcApi {

    @POST("api/meeting/create")
    suspend fun createMeeting(@Body data: CreateMeetingParam): Response<BaseResponse<CreateMeetingResp>>

    /**
     * queryMeetingList and getUserSig take a raw RequestBody that bypasses the converter, so the
     * caller builds the body and its media type itself.
     */
    @POST("api/meeting/list")
    suspend fun queryMeetingList(@Body data: RequestBody): Response<BaseResponse<MeetingListResp>>

    @POST("api/meeting/info")
    suspend fun queryMeetingParticipant(@Body data: JoinMeetingParam): Response<BaseResponse<MeetingParticipantResp>>

    /**
     * join, leave and end decode their payload as Any, so callers read the outcome from the HTTP
     * status and the BaseResponse envelope.
     */
    @POST("api/meeting/join")
    suspend fun joinMeeting(@Body data: JoinMeetingParam): Response<BaseResponse<Any>>

    @POST("api/meeting/leave")
    suspend fun leaveMeeting(@Body data: JoinMeetingParam): Response<BaseResponse<Any>>

    @POST("api/meeting/end")
    suspend fun endMeeting(@Body data: JoinMeetingParam): Response<BaseResponse<Any>>

    @POST("api/meeting/invite")
    suspend fun inviteMeeting(@Body data: InviteMeetingParam): Response<BaseResponse<Any>>

    @POST("api/meeting/remove")
    suspend fun removeMeetingMember(@Body data: InviteMeetingParam): Response<BaseResponse<Any>>

    @POST("api/meeting/getUserSig")
    suspend fun getUserSig(@Body data: RequestBody): Response<BaseResponse<RTCUserSignResp>>

    @POST("api/meeting/inviteNumberConfig")
    suspend fun fetchMeetingCongig(@Body data: JoinMeetingParam): Response<BaseResponse<MeetingConfigResp>>

}
