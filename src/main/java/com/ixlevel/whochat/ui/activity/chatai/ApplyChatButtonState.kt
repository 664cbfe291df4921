/*
 * Sets the send button from a (drawable id, tag) pair: it stores the tag, disables the button only
 * when the id equals the disabled id, and shows that drawable.
 */
package com.ixlevel.whochat.ui.activity.chatai

import resources.InputStateIds

internal fun applyChatButtonState(
    activity: AiChatActivity,
    state: Pair<Int, Any?>,
) {
    val sendButton = activity.binding.ivSend
    sendButton.setTag(sendButton.id.hashCode(), state.second)
    sendButton.isEnabled = state.first != InputStateIds.disabled
    sendButton.setImageResource(state.first)
}
