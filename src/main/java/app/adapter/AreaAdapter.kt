/*
 * Binds area entries grouped under headers: the group header text is shown only on entries flagged
 * isFirst, and a selected entry gets a bold name and a visible selection mark. Payload-based
 * updates rebind the whole row.
 */
package app.adapter

import android.graphics.Typeface
import android.widget.TextView
import app.extensions.setGone
import app.extensions.setVisible
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.AreaBean

class AreaAdapter : BaseQuickAdapter<AreaBean, BaseViewHolder>(LayoutIds.item_area) {
    override fun convert(holder: BaseViewHolder, item: AreaBean, payloads: List<Any>) {
        convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: AreaBean) {
        // Either view may be absent from the layout, in which case its block is skipped.
        val tvGroup: TextView? = holder.getViewOrNull(ResourceIds.tv_group)
        val tvContent: TextView? = holder.getViewOrNull(ResourceIds.tv_area_name)
        tvGroup?.apply {
            if (item.isFirst) {
                this.setVisible()
            } else {
                this.setGone()
            }
            setText(item.group)
        }
        tvContent?.apply {
            setText(item.value)
            if (item.isSelected_os) {
                typeface = Typeface.DEFAULT_BOLD
            } else {
                typeface = Typeface.DEFAULT
            }
        }
        // The mark is hidden for every unselected row, so a recycled row does not keep a stale
        // mark.
        holder.setGone(ResourceIds.selected_mark, !item.isSelected_os)
    }
}
