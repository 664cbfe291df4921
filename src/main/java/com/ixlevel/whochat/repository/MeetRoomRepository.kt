/*
 * Signs in to a meeting room through MeetRoomApi, wrapped in apiHanlder.
 */
package com.ixlevel.whochat.repository

import com.squareup.moshi.Moshi
import com.ixlevel.whochat.network.http.api.MeetRoomApi
import com.ixlevel.whochat.network.http.handler.apiHanlder

class MeetRoomRepository(private val moshi: Moshi, private val api: MeetRoomApi) {

    /**
     * Null arguments are sent as empty strings.
     */
    suspend fun signMeetRoom(roomId: String?, buildingId: String?, timestamp: String?) =
        apiHanlder { api.signMeetRoom(roomId ?: "", buildingId ?: "", timestamp ?: "") }
}
