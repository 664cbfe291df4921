/*
 * Carries the one non-null meeting identifier needed to join.
 */
package com.ixlevel.whochat.data.network.dto

data class JoinMeetingParam(
    val meetingId: String,
)
