package com.ixlevel.whochat.ui.activity.chatai

import resources.InputStateIds

internal fun applyChatButtonState(
    activity: AiChatActivity,
    state: Pair<Int, Any?>,
) {
    val binding = activity.binding.ivSend
    // The payload is stored under a key derived from the view's own id, so readers must use the
    // same key.
    binding.setTag(binding.id.hashCode(), state.second)
    // The button is enabled for every drawable except the disabled icon.
    binding.isEnabled = state.first != InputStateIds.disabled
    binding.setImageResource(state.first)
}
