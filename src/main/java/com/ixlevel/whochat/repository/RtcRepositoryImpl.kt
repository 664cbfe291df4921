/*
 * Implements MeetingApi by passing each call to RtcApi inside apiHanlder, which gives back a
 * NetworkResult. Some methods return that NetworkResult unchanged, so callers can see failures.
 * Others unwrap the Success data with a cast and turn every other result into null or 0. No state
 * is kept between calls, so they can be made in any order.
 */
package com.ixlevel.whochat.repository

import com.garbetra.imcore.di.providers.http.RetrofitExtentsion
import com.ixlevel.whochat.data.network.dto.CreateMeetingParam
import com.ixlevel.whochat.data.network.dto.InviteMeetingParam
import com.ixlevel.whochat.data.network.dto.JoinMeetingParam
import com.ixlevel.whochat.data.network.response.MeetingConfigResp
import com.ixlevel.whochat.data.network.response.MeetingListResp
import com.ixlevel.whochat.data.network.response.MeetingParticipantResp
import com.ixlevel.whochat.data.network.response.RTCUserSignResp
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.RtcApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import data.network.api.MeetingApi
import com.squareup.moshi.Types

class RtcRepositoryImpl(val api: RtcApi) : MeetingApi {

    override suspend fun getUserSig(): RTCUserSignResp? {
        // Moshi serializes an empty String-to-String map, so the request body is the JSON object
        // {} sent as UTF-8 JSON.
        val param = RetrofitExtentsion.moshi.adapter<Map<String, String>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            )
        ).toJson(
            hashMapOf()
        ).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        val result = apiHanlder { api.getUserSig(param) }
        // Any result other than Success gives null. A Success whose data is not an RTCUserSignResp
        // throws ClassCastException from the plain cast.
        return (result as? NetworkResult.Success<*>)?.data as RTCUserSignResp?
    }

    override suspend fun queryMeetingList(): NetworkResult<MeetingListResp> {
        // Same empty-object body as getUserSig.
        val param = RetrofitExtentsion.moshi.adapter<Map<String, String>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            )
        ).toJson(
            hashMapOf()
        ).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        // The NetworkResult is returned as it is, so errors reach the caller.
        return apiHanlder { api.queryMeetingList(param) }
    }

    override suspend fun getInviteNumber(meetingId: String): Int {
        val result = apiHanlder {
            api.fetchMeetingCongig(
                JoinMeetingParam(meetingId)
            )
        }
        // A failed request, or a Success with null data or a null inviteNumber, all give 0.
        return ((result as? NetworkResult.Success<*>)?.data as MeetingConfigResp?)?.inviteNumber ?: 0
    }

    /**
     * The return type is inferred from apiHanlder, as in the next four methods.
     */
    override suspend fun createMeeting(param: CreateMeetingParam) = apiHanlder {
        api.createMeeting(param)
    }

    override suspend fun endMeeting(param: JoinMeetingParam) = apiHanlder {
        api.endMeeting(param)
    }

    override suspend fun inviteMeeting(param: InviteMeetingParam) = apiHanlder {
        api.inviteMeeting(param)
    }

    override suspend fun joinMeeting(param: JoinMeetingParam) = apiHanlder {
        api.joinMeeting(param)
    }

    override suspend fun leaveMeeting(param: JoinMeetingParam) = apiHanlder {
        api.leaveMeeting(param)
    }

    override suspend fun queryMeetingParticipant(param: JoinMeetingParam): MeetingParticipantResp? {
        val result = apiHanlder { api.queryMeetingParticipant(param) }
        // Any result other than Success gives null, so the error detail is dropped.
        return (result as? NetworkResult.Success<*>)?.data as MeetingParticipantResp?
    }

}
