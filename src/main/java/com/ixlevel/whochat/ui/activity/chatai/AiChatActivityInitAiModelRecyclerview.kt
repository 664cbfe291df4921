/*
 * Suspends while it applies each model-list emission, null included, to the activity; StateFlow
 * collection never completes.
 */
package com.ixlevel.whochat.ui.activity.chatai

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect

internal suspend fun collectAiModels(
    activity: AiChatActivity,
    flow: StateFlow<List<AiChatV2ViewModel.AiUiModel>?>,
) {
    flow.collect { applyAiModelList(activity, it) }
}
