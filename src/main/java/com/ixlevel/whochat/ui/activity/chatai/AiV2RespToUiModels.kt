/*
 * Builds the UI model list from an AiV2Resp, adding one entry for each non-null model field.
 */
package com.ixlevel.whochat.ui.activity.chatai

import com.ixlevel.whochat.data.network.response.AiV2Resp
import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel.AiUiModel

internal fun AiV2Resp.toUiModels(): ArrayList<AiUiModel> {
    val list = ArrayList<AiUiModel>()
    // The order of these three checks decides which model ends up selected.
    campusKnow?.let { list += AiUiModel(it) }
    deepSeek?.let { list += AiUiModel(it) }
    majorInterpret?.let { list += AiUiModel(it) }
    // 设置第一个模型为选中状态
    list.firstOrNull()?.selected = true
    return list
}
