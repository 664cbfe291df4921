/*
 * Describes one meeting: its id, subject, status and type codes, and participants.
 */
package com.ixlevel.whochat.data.network.response

data class MeetingData(
    val meetingId: String,
    val subject: String,
    val meetingStatus: Int,
    val type: Int,
    val participants: List<MeetingParticipantData>
)
