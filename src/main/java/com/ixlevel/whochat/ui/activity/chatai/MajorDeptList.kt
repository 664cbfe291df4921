package com.ixlevel.whochat.ui.activity.chatai

import com.ixlevel.whochat.data.network.response.AiV2Resp
import com.ixlevel.whochat.data.network.response.MajorInterpretData

/**
 * Returns the department list (majorInterpret.deptList) of [resp];
 * null when it is missing.
 */
internal fun AiChatV2ViewModel.majorDeptList(resp: AiV2Resp): List<MajorInterpretData.DeptData>? {
    // Null if majorInterpret or deptList is missing; an empty list passes through.
    return resp.majorInterpret?.deptList
}
