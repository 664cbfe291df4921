/*
 * Suspends while it forwards each message-list emission, with the callback and the lazy adapter,
 * to applyRecyclerviewList; StateFlow collection never completes.
 */
package com.ixlevel.whochat.ui.activity.chatai

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect

internal suspend fun collectRecyclerviewList(
    flow: StateFlow<MutableList<AiChatV2ViewModel.AiUiModel>>,
    updateVisibility: (Int) -> Unit,
    messageAdapter: Lazy<AiChatAdapter>,
) {
    flow.collect { applyRecyclerviewList(it, updateVisibility, messageAdapter) }
}
