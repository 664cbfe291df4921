package com.ixlevel.whochat.imkit.contact.fragment

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import l1.i_2
import app.res2.ColorRes
import app.res2.ResourceIds

class NavigationAdapter(layoutResId: Int) : i_2<String, BaseViewHolder>(layoutResId){
    override fun u(holder: BaseViewHolder, item: String) {
        // The first crumb has no divider before it.
        holder.setGone(ResourceIds.navigationDivider, holder.absoluteAdapterPosition == 0)
        holder.getViewOrNull<TextView>(ResourceIds.navigationName)?.apply {
            setTextColor(
                ContextCompat.getColor(
                    A(),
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
