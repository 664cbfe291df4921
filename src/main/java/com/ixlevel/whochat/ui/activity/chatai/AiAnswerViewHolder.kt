/*
 * Renders one AI reply row of a chat list from an AIMessageUIItem, whose state, message,
 * thinkMessage, answerMessage and isSelected values decide which views show. A full bind picks a
 * layout by state: a loading animation, an error text, or the think and answer sections. It then
 * refreshes the selection marker, the row2 action row and the last-row icon3. bindPayloads takes a
 * cheaper path for one payload, and appendAnswer and appendThink push streamed text into the views
 * without a rebind. All of these share the lazily created binding and the injected Markwon
 * renderer.
 */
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
import io.noties.markwon.Markwon
import org.koin.java.KoinJavaComponent

class AiAnswerViewHolder(
    view: View,
) : AIMessageViewHolder(view) {
    /**
     * The click listener is attached once, on the first binding access, and survives view reuse.
     * Each bind then resets row1 through inflateThinkView, so a manual collapse lasts only
     * until the next rebind.
     */
    private val binding by lazy {
        AnimatedBinding.bind(itemView).apply {
            icon1.setThrottledClickListener {
                if (row1.visibility == View.VISIBLE) {
                    row1.visibility = View.GONE
                } else {
                    row1.visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * Resolved from Koin lazily, on the first render that needs Markdown, so a missing Markwon
     * definition fails only at that point.
     */
    private val markdownRenderer by KoinJavaComponent.inject<Markwon>(Markwon::class.java)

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
        // The conditions are tested in order, so PENDING and ERROR are caught before the
        // empty-RECEIVING check. For example, RECEIVING with message "" but thinkMessage "a" skips
        // the animation branch and reaches else, which shows the think section.
        when {
            state == AiMessageState.PENDING.state -> {
                binding.animation2.setVisible()

                binding.tabRow.setGone()
                binding.row1.setGone()
                binding.text3.setGone()
                binding.text4.setGone()
                binding.row2.setGone()
            }

            state == AiMessageState.ERROR.state -> {
                binding.animation2.setGone()
                inflateThinkView(uiModel, position)
                // The error text is assigned directly rather than rendered as Markdown. An empty
                // message falls back to a fixed timeout-or-network hint.
                binding.text3.text =
                    uiModel.message.value
                        .takeIf { it.isNotEmpty() } ?: "响应时间过长，请检查网络或重新尝试。"
                binding.text3.setVisible()
                binding.text4.setGone()
            }

            // Receiving, but no content has arrived yet: keep showing the pending animation
            uiModel.state.value == AiMessageState.RECEIVING.state &&
                uiModel.message.value.isBlank() &&
                uiModel.thinkMessage.value.isBlank() &&
                uiModel.answerMessage.value.isBlank() -> {
                binding.animation2.setVisible()

                binding.tabRow.setGone()
                binding.row1.setGone()
                binding.text3.setGone()
                binding.text4.setGone()
                binding.row2.setGone()
            }

            else -> {
                binding.animation2.setGone()
                inflateThinkView(uiModel, position)
                inflateAnswerView(uiModel, position)
                // CANCEL adds the stopped note under whatever partial content arrived. Every other
                // state hides it so a reused view drops a stale note.
                if (uiModel.state.value == AiMessageState.CANCEL.state) {
                    binding.text4.setVisible()
                    binding.text4.text = "对话已停止"
                } else {
                    binding.text4.setGone()
                }
            }
        }
        // These run after every branch. For ERROR this can make row2 visible again after the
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
        // Only the exact value "PAYLOAD_OPERATE" refreshes icon3 alone. Any other payload does a
        // full bind, which ends with the same updateRefreshState call.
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
     * newText is only logged. The view shows the whole answerMessage, re-rendered on each call, so
     * the caller must append newText to answerMessage first. A later full bind renders message
     * instead, so both need to hold the same text for the row to look the same after a rebind.
     */
    fun appendAnswer(
        newText: String,
        uiModel: AIMessageUIItem,
    ) {
        Log.d(
            "AiMessageAdapter",
            "appendAnswer: $newText. answerMessage:${uiModel.answerMessage.value}",
        )
        binding.animation2.setGone()

        binding.text3.setVisible()
        binding.text3.text = markdownRenderer.toMarkdown(uiModel.answerMessage.value)
    }

    /**
     * Shows the whole thinkMessage, not just newText. animation1 and text1 are left as the last
     * bind set them, so the header label does not change while streaming.
     */
    fun appendThink(
        newText: String,
        uiModel: AIMessageUIItem,
    ) {
        Log.d(
            "AiMessageAdapter",
            "appendThink: $newText. thinkMessage:${uiModel.thinkMessage.value}",
        )
        binding.animation2.setGone()

        binding.tabRow.setVisible()
        binding.row1.setVisible()
        binding.text2.text = uiModel.thinkMessage.value
    }

    private fun inflateThinkView(
        item: AIMessageUIItem,
        position: Int,
    ) {
        val msg = item.thinkMessage.value
        Log.d("AiMessageAdapter", "inflaterThinkView: $msg.")

        // tabRow and row1 are hidden or shown together. Because this runs on each bind, it also
        // undoes any manual expansion made through icon1.
        if (msg.isBlank()) {
            binding.tabRow.setGone()
            binding.row1.setGone()
        } else {
            binding.tabRow.setVisible()
            binding.row1.setVisible()
            // States not listed here leave animation1 and text1 as this reused
            // view last had them.
            when (item.state.value) {
                AiMessageState.RECEIVING.state -> {
                    binding.animation1.setVisible()
                    binding.text1.text = "思考中"
                }

                AiMessageState.SUCCESS.state -> {
                    binding.animation1.setGone()
                    binding.text1.text = "已深度思考"
                }

                AiMessageState.CANCEL.state, AiMessageState.ERROR.state -> {
                    binding.animation1.setGone()
                    binding.text1.text = "思考已停止"
                }

                else -> {}
            }
            binding.text2.text = msg
        }
    }

    private fun inflateAnswerView(
        item: AIMessageUIItem,
        position: Int,
    ) {
        val msg = item.message.value
        Log.d(
            "AiMessageAdapter",
            "inflaterAnswerView: $msg. state:${item.state.value}. ${
                "message:${item.message.value}. answerMessage:${item.answerMessage.value}."
            }",
        )
        // ERROR never reaches this method, so its text3 content comes only from the branch in
        // bind.
        if (msg.isBlank()) {
            binding.text3.setGone()
            binding.icon2.setGone()
        } else {
            binding.text3.setVisible()
            binding.icon2.setVisible()
            // SUCCESS goes through setMarkdown, which also runs Markwon's post-set-text steps on
            // text3. Streaming states only assign the spanned result of toMarkdown.
            if (item.state.value == AiMessageState.SUCCESS.state) {
                markdownRenderer.setMarkdown(binding.text3, msg)
            } else {
                binding.text3.text = markdownRenderer.toMarkdown(msg)
            }
        }
    }

    private fun inflateSelectState(item: AIMessageUIItem) {
        Log.d("AiMessageAdapter", "inflaterItemSelectState")
        // isSelected is set even when icon4 is hidden, so the selector already has the right state
        // whenever it becomes visible.
        binding.icon4.isSelected = item.isSelected.value
        if (item.isSelected.value) {
            binding.icon4.setVisible()
        } else {
            binding.icon4.setGone()
        }
    }

    fun setItemSelected(
        uiModel: AIMessageUIItem,
        isSelected: Boolean,
    ) {
        Log.d("AiMessageAdapter", "updateItemSelectState")
        // Only the selector is redrawn here. row2 keeps its visibility until the next bind or
        // updateOperateState.
        uiModel.isSelected.value = isSelected
        inflateSelectState(uiModel)
    }

    private fun updateOperateState(item: AIMessageUIItem) {
        Log.d("AiMessageAdapter", "updateOperateState")
        // row2 shows for every state other than PENDING and RECEIVING, including ERROR and CANCEL,
        // unless the item is selected. For example, SUCCESS with isSelected true hides it.
        if (item.state.value == AiMessageState.PENDING.state ||
            item.state.value == AiMessageState.RECEIVING.state ||
            item.isSelected.value
        ) {
            binding.row2.setGone()
        } else {
            binding.row2.setVisible()
        }
    }

    private fun updateRefreshState(
        position: Int,
        data: List<AIMessageUIItem>,
    ) {
        Log.d("AiMessageAdapter", "updateRefreshState")
        // Only the last row shows icon3. With empty data, size - 1 is -1 and matches no position.
        // Earlier rows keep their icon until a rebind or a "PAYLOAD_OPERATE" update reaches them.
        if (position == data.size - 1) {
            binding.icon3.setVisible()
        } else {
            binding.icon3.setGone()
        }
    }

}
