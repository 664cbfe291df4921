package guide

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.AiChatBean

/** One AI of the legacy bot's list, and whether it is the one chosen. */
data class GuideItem(val bean: AiChatBean, var selected: Boolean)

/**
 * The AIs to choose from (the bot's guide and its switch dialog): icon, name and description, the
 * chosen one shown selected. A row is clicked as a child view, and a "notify" change redraws only
 * its selection.
 */
class GuideAdapter : BaseQuickAdapter<GuideItem, BaseViewHolder>(R.layout.item_ai_guide) {
    init {
        addChildClickViewIds(R.id.guide_item)
    }

    override fun convert(holder: BaseViewHolder, item: GuideItem) {
        holder.setText(R.id.guide_name, item.bean.name)
        holder.setText(R.id.guide_description, item.bean.description)
        Glide.with(holder.itemView).load(item.bean.icon).error(R.drawable.ic_ai_assistant)
            .into(holder.getView<ImageView>(R.id.guide_icon))
        holder.itemView.isSelected = item.selected
    }

    override fun convert(holder: BaseViewHolder, item: GuideItem, payloads: List<Any>) {
        holder.itemView.isSelected = item.selected
    }
}
