package com.ixlevel.whochat.imkit.contact.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.res2.ColorRes
import app.res2.ResourceIds

class NavigationAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId){
    override fun convert(holder: BaseViewHolder, item: String) {
        // The first crumb has no divider before it.
        holder.setGone(ResourceIds.navigationDivider, holder.absoluteAdapterPosition == 0)
        holder.getViewOrNull<TextView>(ResourceIds.navigationName)?.apply {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (holder.absoluteAdapterPosition < data.size - 1) {
                        ColorRes.navigationTextNormal
                    } else {
                        ColorRes.navigationTextSelected
                    }
                )
            )
            text = item
        }
    }

}
