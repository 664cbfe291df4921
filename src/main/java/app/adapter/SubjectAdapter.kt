/*
 * Binds subject rows and marks the selected one with bold text and a visible selection mark.
 */
package app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.SubjectBean
import app.res2.LayoutIds
import app.res2.ResourceIds

class SubjectAdapter : BaseQuickAdapter<SubjectBean, BaseViewHolder>(LayoutIds.itemSubject) {

    override fun convert(holder: BaseViewHolder, item: SubjectBean) {
        // If the layout lacks this view, getViewOrNull skips the text and font, but the mark below
        // is still toggled.
        holder.getViewOrNull<TextView>(ResourceIds.tvSubject)?.apply {
            text = item.subject
            typeface = if (item.isSelected_os) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        holder.setGone(ResourceIds.subjectSelectedMark, !item.isSelected_os)
    }

    /**
     * Payload updates rebind the whole row, so changing isSelected_os and notifying with any
     * payload refreshes both the font and the mark.
     */
    override fun convert(holder: BaseViewHolder, item: SubjectBean, payloads: List<Any>) {
        convert(holder, item)
    }
}
