/*
 * Binds each breadcrumb row. The separator is hidden on the first row, and the last row, which is
 * the current level, gets its own text color.
 */
package com.ixlevel.whochat.imkit.contact

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.contact2.TreeNavData
import app.res2.ColorRes
import app.res2.ResourceIds

class NavigationAdapter(layoutResId: Int) : BaseQuickAdapter<TreeNavData, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: TreeNavData) {
        holder.setGone(ResourceIds.separatorView,holder.absoluteAdapterPosition ==0)
        holder.getViewOrNull<TextView>(ResourceIds.nameText)?.let {
            it.setTextColor(ContextCompat.getColor(context,
                if (holder.absoluteAdapterPosition < data.size -1){
                    ColorRes.navItemText
                }else{
                    ColorRes.navItemTextCurrent
                }
            ))
            it.text = item.name
        }
    }
}
