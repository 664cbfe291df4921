/*
 * Wraps the list of meetings returned in one response.
 */
package com.ixlevel.whochat.data.network.response

data class MeetingListResp(
    val list: List<MeetingData>
)
