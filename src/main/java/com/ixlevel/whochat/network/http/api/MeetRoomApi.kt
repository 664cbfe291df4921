/*
 * Posts the scanned meeting room id, a building id and a timestamp as form-encoded fields to a
 * path at the host root.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.response.BaseResponse

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MeetRoomApi {
    @FormUrlEncoded
    @POST("/api/v2/meeting/signWithRoomId")
    suspend fun signMeetRoom(
        @Field("meetingRoomIdFromScan") meetingRoomIdFromScan: String,
        @Field("buildingId") buildingId: String,
        @Field("valTimestamp") valTimestamp: String
    ): Response<BaseResponse<Any>>
}
