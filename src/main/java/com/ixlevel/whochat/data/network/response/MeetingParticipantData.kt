/*
 * Describes one meeting participant, with nullable join and invite timestamps, and converts its
 * status code for the room.
 */
package com.ixlevel.whochat.data.network.response

import com.ixlevel.whochat.rtcroom.model.RtcUserStatus

data class MeetingParticipantData(
    val userId: String,
    val role: Int,
    val status: Int,
    val joinedAt: Long?,
    val invitedAt: Long?
) {
    // Maps the server status code to the room user status.
    fun getUserStatus(): RtcUserStatus {
        // Codes 1 to 5 map in order, and any other code, such as 0 or 7, gives None.
        return when (status) {
            1 -> RtcUserStatus.Calling
            2 -> RtcUserStatus.Meeting
            3 -> RtcUserStatus.Refused
            4 -> RtcUserStatus.TimeOut
            5 -> RtcUserStatus.HandUp
            else -> RtcUserStatus.None
        }
    }
}
