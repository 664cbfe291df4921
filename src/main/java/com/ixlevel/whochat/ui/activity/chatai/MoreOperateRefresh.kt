/*
 * Clears the selected state on a question row and the answer row below it. Each row is updated
 * only if a holder of the expected type is bound there. Otherwise that row is skipped.
 */
package com.ixlevel.whochat.ui.activity.chatai

import com.ixlevel.whochat.data.items.AIMessageUIItem

class MoreOperateRefresh(
    private val activity: AiChatActivity,
    private val position: Int,
    private val questionItem: AIMessageUIItem,
    private val answerItem: AIMessageUIItem
) : Function0<Unit> {

    override fun invoke() {
        refreshItems()
    }

    private fun refreshItems() {
        val rv = activity.mainBinding.recyclerView
        // The question row is taken to sit directly above the answer. An answer at 5 means its
        // question is at 4.
        val vh = rv.findViewHolderForAdapterPosition(position - 1) as? AiQuestionViewHolder
        vh?.setSelected(questionItem, false)
        val vh2 = rv.findViewHolderForAdapterPosition(position) as? AiAnswerViewHolder
        vh2?.setItemSelected(answerItem, false)
    }
}
