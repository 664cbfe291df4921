package com.ixlevel.whochat.ui.activity.chatai

import app.res2.DrawableIds

internal fun applyChatButtonState(
    activity: AiChatActivity,
    state: Pair<Int, Any?>,
) {
    val binding = AiChatActivity.getMainBindingOf(activity).imageThird
    // The payload is stored under a key derived from the view's own id, so readers must use the
    // same key.
    binding.setTag(binding.id.hashCode(), state.second)
    // The button is enabled for every drawable except the disabled icon.
    binding.isEnabled = state.first != DrawableIds.disabledIcon
    binding.setImageResource(state.first)
}
