package com.ixlevel.whochat.ui.activity.chatai

import android.util.Log
import com.ixlevel.whochat.data.items.AIMessageUIItem
import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel.ChatUpdate
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies streaming chat events directly to the visible answer holder. It does not go through an
 * adapter notify.
 */
class ChatStateCollector(
    private val activity: AiChatActivity,
    private val lazyAdapter: Lazy<AiMessageAdapter>
) : FlowCollector<ChatUpdate> {

    override suspend fun emit(value: ChatUpdate) {
        when (value) {
            is ChatUpdate.AppendAnswer -> {
                val rv = activity.binding.recyclerView
                // This is null when the row is off-screen or not an answer row, and then the event
                // is dropped.
                val v = rv.findViewHolderForAdapterPosition(value.position) as? AiAnswerViewHolder
                if (v != null) {
                    // The cast requires the item at this position to be an AIMessageUIItem; any
                    // other type throws.
                    val answerItem = lazyAdapter.value.data[value.position] as AIMessageUIItem
                    v.appendAnswer(value.content, answerItem)
                    // Auto-scroll happens only while isLaterInitPending() returns true.
                    if (activity.laterInitPending) activity.scrollRecyclerTo(false)
                }
            }

            is ChatUpdate.AppendThink -> {
                val rv = activity.binding.recyclerView
                val v = rv.findViewHolderForAdapterPosition(value.position) as? AiAnswerViewHolder
                if (v != null) {
                    val answerItem = lazyAdapter.value.data[value.position] as AIMessageUIItem
                    // Replaced content goes to appendThink, not appendAnswer.
                    v.appendThink(value.content, answerItem)
                    if (activity.laterInitPending) activity.scrollRecyclerTo(false)
                }
            }

            is ChatUpdate.NotifyItem -> {
                Log.d("AiMessageAdapter", "NotifyItem, position:${value.position}")
                val rv = activity.binding.recyclerView
                val v = rv.findViewHolderForAdapterPosition(value.position) as? AiAnswerViewHolder
                if (v != null) {
                    val answerItem = lazyAdapter.value.data[value.position] as AIMessageUIItem
                    v.bindPayloads(answerItem, value.position, value.payload, lazyAdapter.value.data)
                    if (activity.laterInitPending) activity.scrollRecyclerTo(false)
                }
            }

            // Other events are not handled here
            else -> {}
        }
    }
}
