/*
 * Carries the single inviteNumber value of a meeting configuration response.
 */
package com.ixlevel.whochat.data.network.response

data class MeetingConfigResp(
    val inviteNumber: Int
)
