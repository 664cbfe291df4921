package com.ixlevel.whochat.ui.activity.chatai

import app.chat.adapter.AIMessageViewHolder
import android.util.Log
import android.view.View
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageState
import com.ixlevel.whochat.data.items.AIMessageUIItem
import app.databinding.AnimatedBinding
import app.extensions.setGone
import app.extensions.setVisible
import app.util4.setThrottledClickListener
import markdown.MarkdownRenderer
import org.koin.java.KoinJavaComponent

class AiAnswerViewHolder(
    view: View,
) : AIMessageViewHolder(view) {
    /**
     * The click listener is attached once, on the first binding access, and survives view reuse.
     * Each bind then resets ctlThink through inflateThinkView, so a manual collapse lasts only
     * until the next rebind.
     */
    private val binding by lazy {
        AnimatedBinding.bind(itemView).apply {
            ivDeepThinkArrow.setThrottledClickListener {
                if (ctlThink.visibility == View.VISIBLE) {
                    ctlThink.visibility = View.GONE
                } else {
                    ctlThink.visibility = View.VISIBLE
                }
            }
        }
    }
    private val markdownRenderer by KoinJavaComponent.inject<MarkdownRenderer>(MarkdownRenderer::class.java)

    override fun bind(
        uiModel: AIMessageUIItem,
        position: Int,
        data: List<AIMessageUIItem>,
    ) {
        super.bind(uiModel, position, data)
        Log.d(
            "AiMessageAdapter",
            "bind position: $position, state:${uiModel.state.value}",
        )
        val state = uiModel.state.value
        when {
            // Order matters: PENDING is checked first. RECEIVING with no text yet falls through to
            // the pending-animation branch. Everything else, including SUCCESS, CANCEL, streaming
            // RECEIVING and any other state value, ends in the else branch.
            state == AiMessageState.PENDING.state -> {
                binding.ivPendingLoading.setVisible()

                binding.llThinkLabel.setGone()
                binding.ctlThink.setGone()
                binding.tvAnswer.setGone()
                binding.tvErrorHint.setGone()
                binding.llOperate.setGone()
            }

            state == AiMessageState.ERROR.state -> {
                binding.ivPendingLoading.setGone()
                inflateThinkView(uiModel, position)
                // isNotEmpty, not isBlank, so a whitespace-only message is shown as is. Only an
                // empty one gets the fixed fallback hint.
                binding.tvAnswer.text =
                    uiModel.message.value
                        .takeIf { it.isNotEmpty() } ?: "响应时间过长，请检查网络或重新尝试。"
                binding.tvAnswer.setVisible()
                binding.tvErrorHint.setGone()
            }

            // Receiving, but no content has arrived yet: keep showing the pending animation
            uiModel.state.value == AiMessageState.RECEIVING.state &&
                uiModel.message.value.isBlank() &&
                uiModel.thinkMessage.value.isBlank() &&
                uiModel.answerMessage.value.isBlank() -> {
                binding.ivPendingLoading.setVisible()

                binding.llThinkLabel.setGone()
                binding.ctlThink.setGone()
                binding.tvAnswer.setGone()
                binding.tvErrorHint.setGone()
                binding.llOperate.setGone()
            }

            else -> {
                binding.ivPendingLoading.setGone()
                inflateThinkView(uiModel, position)
                inflateAnswerView(uiModel, position)
                if (uiModel.state.value == AiMessageState.CANCEL.state) {
                    binding.tvErrorHint.setVisible()
                    binding.tvErrorHint.text = "对话已停止"
                } else {
                    binding.tvErrorHint.setGone()
                }
            }
        }
        // These run after every branch. For ERROR this can make llOperate visible again after the
        // branches above left it alone.
        inflateSelectState(uiModel)
        updateOperateState(uiModel)
        updateRefreshState(position, data)
    }

    override fun bindPayloads(
        uiModel: AIMessageUIItem,
        position: Int,
        payloads: Any,
        data: List<AIMessageUIItem>,
    ) {
        Log.d(
            "AiMessageAdapter",
            "NotifyItem position: $position, payload: $payloads. state:${uiModel.state.value}",
        )
        // "PAYLOAD_OPERATE" only updates the refresh icon. Any other payload value triggers a full
        // bind.
        when (payloads) {
            "PAYLOAD_OPERATE" -> {
                updateRefreshState(position, data)
            }

            else -> {
                bind(uiModel, position, data)
            }
        }
    }

    /**
     * Renders the whole accumulated answerMessage, not newText, which is only logged. The model
     * must already hold the appended text before this is called.
     */
    fun appendAnswer(
        newText: String,
        uiModel: AIMessageUIItem,
    ) {
        Log.d(
            "AiMessageAdapter",
            "appendAnswer: $newText. answerMessage:${uiModel.answerMessage.value}",
        )
        binding.ivPendingLoading.setGone()

        binding.tvAnswer.setVisible()
        binding.tvAnswer.text = markdownRenderer.toMarkdown(uiModel.answerMessage.value)
    }

    /**
     * Like appendAnswer, it shows the full thinkMessage as plain text, with no markdown rendering.
     */
    fun appendThink(
        newText: String,
        uiModel: AIMessageUIItem,
    ) {
        Log.d(
            "AiMessageAdapter",
            "appendThink: $newText. thinkMessage:${uiModel.thinkMessage.value}",
        )
        binding.ivPendingLoading.setGone()

        binding.llThinkLabel.setVisible()
        binding.ctlThink.setVisible()
        binding.tvThinkContent.text = uiModel.thinkMessage.value
    }

    private fun inflateThinkView(
        item: AIMessageUIItem,
        position: Int,
    ) {
        val msg = item.thinkMessage.value
        Log.d("AiMessageAdapter", "inflaterThinkView: $msg.")

        if (msg.isBlank()) {
            binding.llThinkLabel.setGone()
            binding.ctlThink.setGone()
        } else {
            binding.llThinkLabel.setVisible()
            binding.ctlThink.setVisible()
            // States other than these three leave ivThinkLoading and tvThinkState as this reused
            // view last had them.
            when (item.state.value) {
                AiMessageState.RECEIVING.state -> {
                    binding.ivThinkLoading.setVisible()
                    binding.tvThinkState.text = "思考中"
                }

                AiMessageState.SUCCESS.state -> {
                    binding.ivThinkLoading.setGone()
                    binding.tvThinkState.text = "已深度思考"
                }

                AiMessageState.CANCEL.state -> {
                    binding.ivThinkLoading.setGone()
                    binding.tvThinkState.text = "思考已停止"
                }

                else -> {}
            }
            binding.tvThinkContent.text = msg
        }
    }

    private fun inflateAnswerView(
        item: AIMessageUIItem,
        position: Int,
    ) {
        // The full bind renders message, while appendAnswer renders answerMessage.
        val msg = item.message.value
        Log.d(
            "AiMessageAdapter",
            "inflaterAnswerView: $msg. state:${item.state.value}. ${
                "message:${item.message.value}. answerMessage:${item.answerMessage.value}."
            }",
        )
        if (msg.isBlank()) {
            binding.tvAnswer.setGone()
            binding.ivCopy.setGone()
        } else {
            binding.tvAnswer.setVisible()
            binding.ivCopy.setVisible()
            // Only a finished answer goes through setMarkdown on the view. Streaming states assign
            // the converted text directly.
            if (item.state.value == AiMessageState.SUCCESS.state) {
                markdownRenderer.setMarkdown(binding.tvAnswer, msg)
            } else {
                binding.tvAnswer.text = markdownRenderer.toMarkdown(msg)
            }
        }
    }

    private fun inflateSelectState(item: AIMessageUIItem) {
        Log.d("AiMessageAdapter", "inflaterItemSelectState")
        binding.ivSelector.isSelected = item.isSelected.value
        if (item.isSelected.value) {
            binding.ivSelector.setVisible()
        } else {
            binding.ivSelector.setGone()
        }
    }

    fun setItemSelected(
        uiModel: AIMessageUIItem,
        isSelected: Boolean,
    ) {
        Log.d("AiMessageAdapter", "updateItemSelectState")
        // Only the selector is redrawn here. llOperate keeps its visibility until the next bind or
        // updateOperateState.
        uiModel.isSelected.value = isSelected
        inflateSelectState(uiModel)
    }

    private fun updateOperateState(item: AIMessageUIItem) {
        Log.d("AiMessageAdapter", "updateOperateState")
        // The operate bar stays hidden while a reply is pending or streaming, and while the item
        // is selected.
        if (item.state.value == AiMessageState.PENDING.state ||
            item.state.value == AiMessageState.RECEIVING.state ||
            item.isSelected.value
        ) {
            binding.llOperate.setGone()
        } else {
            binding.llOperate.setVisible()
        }
    }

    private fun updateRefreshState(
        position: Int,
        data: List<AIMessageUIItem>,
    ) {
        Log.d("AiMessageAdapter", "updateRefreshState")
        // Only the last item in data shows the refresh icon.
        if (position == data.size - 1) {
            binding.ivRefresh.setVisible()
        } else {
            binding.ivRefresh.setGone()
        }
    }

}
