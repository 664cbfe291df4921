/*
 * Carries a meeting's creator, status, participants, curTime and startTime; groupId may be null.
 */
package com.ixlevel.whochat.data.network.response

data class MeetingParticipantResp(
    val meetingId: String,
    val subject: String,
    val createUserId: String,
    val meetingStatus: Int,
    val participantList: List<MeetingParticipantData>,
    val curTime: Long,
    val startTime: Long,
    val groupId: String?
)
