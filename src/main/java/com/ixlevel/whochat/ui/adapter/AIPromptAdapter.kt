package com.ixlevel.whochat.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R

/** The legacy bot's prompts: one question a row, sent when tapped. */
class AIPromptAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ai_prompt) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.prompt_text, item)
    }
}
