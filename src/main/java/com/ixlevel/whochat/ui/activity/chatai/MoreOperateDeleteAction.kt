/*
 * Runs in the activity's lifecycle scope, so the work stops if that scope is cancelled. It asks
 * the view model to delete the message through a network call, then either removes the pair from
 * the list and shows a success toast, or clears the selection and shows any error message.
 */
package com.ixlevel.whochat.ui.activity.chatai

import androidx.lifecycle.lifecycleScope
import com.ixlevel.whochat.data.items.AIMessageUIItem
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch

// Deletes a question/answer pair; on failure both view holders are reset.
internal class MoreOperateDeleteAction(
    private val activity: AiChatActivity,
    private val question: AIMessageUIItem,
    private val answer: AIMessageUIItem,
    private val position: Int
) : () -> Unit {
    override fun invoke(): Unit {
        activity.lifecycleScope.launch {
            val viewModel = activity.getViewModelOf()
            // aiType is read from the question's extra, turned into a string and parsed; a missing
            // key or a non-numeric value passes null.
            val result = viewModel.deleteAiMessage(
                question.extra.opt("aiType")
                    ?.toString()
                    ?.let { it.toIntOrNull() },
                question.uuid
            )
            when (result) {
                is NetworkResult.Success -> {
                    val updatedViewModel = activity.getViewModelOf()
                    updatedViewModel.deleteMessagePair(question, answer)
                    OcegToast.showMessageAlt(charSequence = "删除成功")
                }

                is NetworkResult.Error -> {
                    val recyclerView = activity.getMainBindingOf().recyclerView
                    // The question row is assumed to sit directly above the answer, so position 1
                    // looks up the question at 0. Off-screen rows return null and are skipped.
                    val questionHolder =
                        recyclerView.findViewHolderForAdapterPosition(position - 1) as? AiQuestionViewHolder
                    questionHolder?.setSelected(item = question, selected = false)
                    val answerHolder =
                        recyclerView.findViewHolderForAdapterPosition(position) as? AiAnswerViewHolder
                    answerHolder?.setItemSelected(item = answer, selected = false)
                    result.message?.let { message ->
                        OcegToast.showMessage(charSequence = message)
                    }
                }
            }
        }
    }
}
