/*
 * Applies streamed answer and think text, and payload refreshes, straight to the answer row on
 * screen. The item at the same position in the adapter's data is passed along with it. Updates go
 * only to a row whose holder is currently bound as an AiAnswerViewHolder. After each update, the
 * list follows the end through scrollRecyclerTo(false).
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.util.Log
import com.ixlevel.whochat.data.items.AIMessageUIItem
import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel.ChatUpdate
import kotlinx.coroutines.flow.FlowCollector

class ChatStateCollector(
    private val activity: AiChatActivity,
    private val lazyAdapter: Lazy<AiMessageAdapter>
) : FlowCollector<ChatUpdate> {

    /**
     * Each of the three handled branches does the same lookup: find the holder for value.position,
     * read the item at that position, update the holder, then maybe scroll.
     */
    override suspend fun emit(value: ChatUpdate) {
        when (value) {
            is ChatUpdate.AppendAnswer -> {
                val rv = activity.binding.recyclerView
                // The result is null when no holder is bound at that position or when the holder
                // is another type. The text is then dropped here and no scroll happens.
                val holder = rv.findViewHolderForAdapterPosition(value.position) as? AiAnswerViewHolder
                if (holder != null) {
                    // This is a hard cast, so a non-AIMessageUIItem entry at this position throws.
                    val answerItem = lazyAdapter.value.data[value.position] as AIMessageUIItem
                    holder.appendAnswer(value.content, answerItem)
                    // Auto-scroll happens only while isAtListEnd is true.
                    if (activity.isAtListEnd) activity.scrollRecyclerTo(false)
                }
            }

            is ChatUpdate.AppendThink -> {
                val rv = activity.binding.recyclerView
                val holder = rv.findViewHolderForAdapterPosition(value.position) as? AiAnswerViewHolder
                if (holder != null) {
                    val answerItem = lazyAdapter.value.data[value.position] as AIMessageUIItem
                    holder.appendThink(value.content, answerItem)
                    if (activity.isAtListEnd) activity.scrollRecyclerTo(false)
                }
            }

            is ChatUpdate.NotifyItem -> {
                Log.d("AiMessageAdapter", "NotifyItem, position:${value.position}")
                val rv = activity.binding.recyclerView
                val holder = rv.findViewHolderForAdapterPosition(value.position) as? AiAnswerViewHolder
                if (holder != null) {
                    val answerItem = lazyAdapter.value.data[value.position] as AIMessageUIItem
                    // The whole data list is passed with the payload, so the holder can read items
                    // other than its own.
                    holder.bindPayloads(answerItem, value.position, value.payload, lazyAdapter.value.data)
                    if (activity.isAtListEnd) activity.scrollRecyclerTo(false)
                }
            }

            // Other events are not handled here
            else -> {}
        }
    }
}
