/*
 * Names a meeting and the participants to invite to it.
 */
package com.ixlevel.whochat.data.network.dto

data class InviteMeetingParam(
    val meetingId: String,
    val participants: List<String>,
)
