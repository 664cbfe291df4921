/*
 * Pushes a model list into the type picker's adapter and publishes the first entry marked selected
 * as the selected mode, or null if there is none.
 */
package com.ixlevel.whochat.ui.activity.chatai

internal fun applyAiModelList(
    activity: AiChatActivity,
    list: List<AiChatV2ViewModel.AiUiModel>?,
) {
    val adapter = AiChatActivity.getMainBindingOf(activity).rvType.adapter as? AiChatAdapter
    adapter?.setList(list?.toList())
    val selected = list?.firstOrNull { it.selected }
    AiChatActivity.getSelectedModeStateOf(activity).value = selected
}
