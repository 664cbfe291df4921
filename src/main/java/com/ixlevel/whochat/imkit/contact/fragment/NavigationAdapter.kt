/*
 * Binds breadcrumb names for the contact tree. Every item but the first shows a leading separator,
 * and the last item (the current level) gets the secondary text color while earlier, clickable
 * items get the primary color.
 */
package com.ixlevel.whochat.imkit.contact.fragment

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.res2.ColorRes
import app.res2.ResourceIds

internal class NavigationAdapter(layoutId:Int):BaseQuickAdapter<String, BaseViewHolder>(layoutId){
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setGone(ResourceIds.separatorView,holder.absoluteAdapterPosition == 0)
        holder.getViewOrNull<TextView>(ResourceIds.navigationText)?.let {
            if (holder.absoluteAdapterPosition < (data.size -1)) {
                it.setTextColor(ContextCompat.getColor(context,ColorRes.textPrimary))
            } else {
                it.setTextColor(ContextCompat.getColor(context,ColorRes.textSecondary))
            }
            it.text = item
        }
    }
}
