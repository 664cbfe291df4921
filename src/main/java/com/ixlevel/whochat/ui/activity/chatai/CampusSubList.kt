package com.ixlevel.whochat.ui.activity.chatai

import com.ixlevel.whochat.data.network.response.AiV2Resp
import com.ixlevel.whochat.data.network.response.CampusKnowData

/**
 * Returns the campus information sub-list (campusKnow.subList) of [resp];
 * null when it is missing.
 */
internal fun AiChatV2ViewModel.campusSubList(resp: AiV2Resp): List<CampusKnowData.SubData>? {
    // Null if campusKnow or subList is missing; an empty list passes through.
    return resp.campusKnow?.subList
}
