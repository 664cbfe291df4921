package com.ixlevel.whochat.ui.activity.chatai

import android.util.Log
import com.ixlevel.whochat.data.items.AIMessageUIItem
import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel.ChatEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies streaming chat events directly to the visible answer holder. It does not go through an
 * adapter notify.
 */
class ChatStateCollector(
    private val activity: AiChatActivity,
    private val lazyAdapter: Lazy<AiMessageAdapter>
) : FlowCollector<ChatEvent> {

    override suspend fun emit(value: ChatEvent) {
        when (value) {
            is ChatEvent.AnswerAppended -> {
                val rv = activity.mainBinding.recyclerView
                // This is null when the row is off-screen or not an answer row, and then the event
                // is dropped.
                val v = rv.findViewHolderForAdapterPosition(value.position) as? AiAnswerViewHolder
                if (v != null) {
                    // The cast requires the item at this position to be an AIMessageUIItem; any
                    // other type throws.
                    val answerItem = lazyAdapter.value.data[value.position] as AIMessageUIItem
                    v.appendAnswer(value.content, answerItem)
                    // Auto-scroll happens only while isLaterInitPending() returns true.
                    if (activity.isLaterInitPending()) scrollToBottomOf(activity, smooth = false)
                }
            }

            is ChatEvent.AnswerReplaced -> {
                val rv = activity.mainBinding.recyclerView
                val v = rv.findViewHolderForAdapterPosition(value.position) as? AiAnswerViewHolder
                if (v != null) {
                    val answerItem = lazyAdapter.value.data[value.position] as AIMessageUIItem
                    // Replaced content goes to appendThink, not appendAnswer.
                    v.appendThink(value.content, answerItem)
                    if (activity.isLaterInitPending()) scrollToBottomOf(activity, smooth = false)
                }
            }

            is ChatEvent.ItemUpdated -> {
                Log.d("AiMessageAdapter", "NotifyItem, position:${value.position}")
                val rv = activity.mainBinding.recyclerView
                val v = rv.findViewHolderForAdapterPosition(value.position) as? AiAnswerViewHolder
                if (v != null) {
                    val answerItem = lazyAdapter.value.data[value.position] as AIMessageUIItem
                    v.bindPayloads(answerItem, value.position, value.payload, lazyAdapter.value.data)
                    if (activity.isLaterInitPending()) scrollToBottomOf(activity, smooth = false)
                }
            }

            // Other events are not handled here
            else -> {}
        }
    }
}
