/*
 * Binds a question row: the message text, a timestamp shown only after a gap of more than an hour
 * from the previous row, and a selection icon visible only while the item is selected. setSelected
 * writes the item's flag and refreshes the icon without a full rebind.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.view.View
import app.chat.adapter.AIMessageViewHolder
import app.databinding.ItemStatsBinding
import app.extensions.setGone
import app.extensions.setVisible
import timeformat.TimeFormatter
import com.ixlevel.whochat.data.items.AIMessageUIItem

class AiQuestionViewHolder(view: View) : AIMessageViewHolder(view) {
    private val binding: ItemStatsBinding by lazy { ItemStatsBinding.bind(itemView) }

    override fun bind(
        uiModel: AIMessageUIItem,
        position: Int,
        data: List<AIMessageUIItem>
    ) {
        super.bind(uiModel, position, data)
        binding.titleText.text = uiModel.message.value

        updateTime(uiModel, position, data)

        updateSelector(uiModel)
    }

    private fun updateSelector(uiModel: AIMessageUIItem) {
        binding.icon.isSelected = uiModel.isSelected.value

        if (uiModel.isSelected.value) {
            binding.icon.setVisible()
        } else {
            binding.icon.setGone()
        }
    }

    private fun updateTime(
        uiModel: AIMessageUIItem,
        position: Int,
        data: List<AIMessageUIItem>
    ) {
        // The first row, or a previous row with no timestamp, is measured from 0. Previous
        // 10,000,000 and current 13,700,000 differ by 3,700,000, which is above 3,600,000, so the
        // time shows.
        val previousModel = data.getOrNull(position - 1)

        val previousTime = previousModel?.timestamp
        // 如果时间差一个小时以上，那么展示时间
        if (uiModel.timestamp == null) {
            binding.valueText.setGone()
        } else if (uiModel.timestamp - (previousTime ?: 0) > 1000 * 60 * 60) {
            binding.valueText.text = TimeFormatter.formatListTime(uiModel.timestamp)
            binding.valueText.setVisible()
        } else {
            binding.valueText.setGone()
        }
    }

    fun setSelected(uiModel: AIMessageUIItem, selected: Boolean) {
        uiModel.isSelected.value = selected
        updateSelector(uiModel)
    }
}
