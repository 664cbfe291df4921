/*
 * Binds a breadcrumb-style row of path names. The first entry hides its navigation icon, and every
 * entry except the last uses a different text color from the last one.
 */
package com.ixlevel.whochat.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R

class ContactTreeNavigationAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_directory_navigation) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // The entry at position 0 has nothing before it, so its icon is hidden.
        if (holder.absoluteAdapterPosition == 0) {
            holder.setGone(R.id.iv_navigation, true)
        } else {
            holder.setGone(R.id.iv_navigation, false)
        }
        // With three entries, positions 0 and 1 use color_6c3dd9, and position 2, the current
        // level, uses color_6f7780.
        if (holder.absoluteAdapterPosition < data.size - 1) {
            holder.setTextColor(
                R.id.tv_directory_name,
                ContextCompat.getColor(context, R.color.color_6c3dd9)
            )
        } else {
            holder.setTextColor(
                R.id.tv_directory_name,
                ContextCompat.getColor(context, R.color.color_6f7780)
            )
        }
        holder.setText(R.id.tv_directory_name, item)
    }
}
