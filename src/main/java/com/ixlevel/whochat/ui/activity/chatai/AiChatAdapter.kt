/*
 * Shows each AI option as a row with its avatar, name and selection state, and diffs list updates
 * through an asynchronous differ. Both convert overloads go to bindContent, so payload-based
 * updates rebind the whole row. Rows are matched by AI type and compared by equality.
 */
package com.ixlevel.whochat.ui.activity.chatai

import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel.AiUiModel
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import app.res2.LayoutIds
import app.res2.ResourceIds

class AiChatAdapter :
    BaseQuickAdapter<AiUiModel, BaseViewHolder>(LayoutIds.h_ai_header) {

    init {
        setDiffConfig(
            BrvahAsyncDifferConfig.Builder<AiUiModel>(
                ItemDiffCallback()
            ).build()
        )
    }

    override fun convert(holder: BaseViewHolder, item: AiUiModel) {
        bindContent(holder, item)
    }

    /**
     * Payloads are ignored, so any partial update redraws the avatar, name and selected state
     * together.
     */
    override fun convert(holder: BaseViewHolder, item: AiUiModel, payloads: List<Any>) {
        bindContent(holder, item)
    }

    /**
     * Selection is set on the row and on both child views so their state_selected resources match.
     * Views missing from the layout are skipped rather than failing.
     */
    fun bindContent(holder: BaseViewHolder, item: AiUiModel) {
        holder.itemView.isSelected = item.isSelected

        holder.getViewOrNull<AppCompatImageView>(ResourceIds.ivAvatar)?.let {
            it.isSelected = item.isSelected
            it.setImageResource(item.model.aiResId)
        }

        holder.getViewOrNull<TextView>(ResourceIds.tvAiName)?.let {
            it.isSelected = item.isSelected
            it.text = item.model.aiName
        }
    }

    // Items are the same when they refer to the same AI type
    class ItemDiffCallback : DiffUtil.ItemCallback<AiUiModel>() {

        override fun areItemsTheSame(
            oldItem: AiUiModel,
            newItem: AiUiModel
        ): Boolean {
            return oldItem.model.aiType == newItem.model.aiType
        }

        override fun areContentsTheSame(
            oldItem: AiUiModel,
            newItem: AiUiModel
        ): Boolean {
            // Uses AiUiModel's equals. If that includes isSelected, toggling selection on the same
            // aiType counts as a content change, not a new item.
            return oldItem == newItem
        }
    }
}
