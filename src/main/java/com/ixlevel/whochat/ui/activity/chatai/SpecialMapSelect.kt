package com.ixlevel.whochat.ui.activity.chatai

import com.ixlevel.whochat.data.network.response.AiV2Resp
import com.ixlevel.whochat.network.http.NetworkResult

/**
 * Fetches the current user's AI selection (myData) and stamps [selectState] on
 * the campus subList, the deptList and the majorList of the selected dept.
 * On error the message, if any, is emitted and null is returned.
 */
internal suspend fun AiChatV2ViewModel.loadMyAiSelections(): AiV2Resp? {
    val resp = when (val res = repository.getMyAi()) {
        is NetworkResult.Error -> {
            // An error without a message emits nothing but still returns null.
            res.message?.let { sendChannel.emit(it) }
            null
        }
        is NetworkResult.Success -> res.data
    }
    // Marks are written in place on the objects of the returned response.
    resp?.also {
        // campus subList: mark the selected aiSubType
        it.campusKnow?.subList?.forEach { sub ->
            sub.selectState.value = (sub.aiSubType == it.myData?.campusAiSubType)
        }
        // major deptList: mark selected dept + selected child interpret
        it.majorInterpret?.deptList?.forEach { dept ->
            dept.selectState.value = (dept.deptId == it.myData?.deptId)
            // Children of unselected depts keep their previous selectState; only the selected
            // dept's majorList is re-marked.
            if (dept.selectState.value == true) {
                dept.majorList?.forEach { child ->
                    child.selectState.value = (child.aiSubType == it.myData?.majorAiSubType)
                }
            }
        }
    }
    return resp
}
