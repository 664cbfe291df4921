/*
 * Collects list emissions and switches the chat screen between its welcome view and its
 * conversation view. An empty list shows the welcome root and hides the chat list, the AI logo and
 * the title. Any non-empty list does the reverse. Only the list's emptiness is checked, never its
 * elements.
 */
package com.ixlevel.whochat.ui.activity.chatai

import app.extensions.setGone
import app.extensions.setVisible
import kotlinx.coroutines.flow.FlowCollector

class ChatEmptyStateCollector(
    private val activity: AiChatActivity,
) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        updateEmptyState(value)
    }

    private fun updateEmptyState(list: List<*>) {
        if (list.isEmpty()) {
            setVisible(AiChatActivity.getWelcomeBindingOf(activity).root)
            setGone(AiChatActivity.getMainBindingOf(activity).rvChat)
            setGone(AiChatActivity.getMainBindingOf(activity).ivAiLogo)
            setGone(AiChatActivity.getMainBindingOf(activity).tvTitle)
        } else {
            setGone(AiChatActivity.getWelcomeBindingOf(activity).root)
            setVisible(AiChatActivity.getMainBindingOf(activity).rvChat)
            setVisible(AiChatActivity.getMainBindingOf(activity).ivAiLogo)
            setVisible(AiChatActivity.getMainBindingOf(activity).tvTitle)
        }
    }
}
