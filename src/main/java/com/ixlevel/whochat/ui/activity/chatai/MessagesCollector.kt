/*
 * Flow collector that writes each emitted model list into the view model's selected models state,
 * replacing the previous list.
 */
package com.ixlevel.whochat.ui.activity.chatai

import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel.AiUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class MessagesCollector(
    private val model: AiChatV2ViewModel
) : FlowCollector<ArrayList<AiUiModel>> {
    override suspend fun emit(value: ArrayList<AiUiModel>) {
        model.selectedModelsState.value = value
    }
}
