/*
 * Holds the meeting id string returned when a meeting is created.
 */
package com.ixlevel.whochat.data.network.response

data class CreateMeetingResp(
    val meetingId: String
)
