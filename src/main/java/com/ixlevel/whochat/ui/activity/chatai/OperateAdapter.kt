/*
 * List adapter for a popup of operations. Each row shows the icon and the name from its item's
 * function data. Enabled rows tint the icon and color the text with the enabled color, and
 * disabled rows use the disabled color.
 */
package com.ixlevel.whochat.ui.activity.chatai

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res2.ColorRes
import app.res2.ResourceIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.items.AIPopOperateModel

class OperateAdapter(
    layoutResId: Int,
) : BaseQuickAdapter<AIPopOperateModel, BaseViewHolder>(layoutResId) {
    override fun convert(
        holder: BaseViewHolder,
        item: AIPopOperateModel,
    ) {
        // Only the icon view's enabled flag follows item.isEnabled. The name view shows the state
        // only through its color.
        holder.setEnabled(ResourceIds.ivIcon, item.isEnabled)
        holder
            .getView<ImageView>(ResourceIds.ivIcon)
            .run {
                setImageResource(item.funcData.resId)
                // The resolved color int is wrapped in a single-state ColorStateList, so the tint
                // is the same in every view state.
                imageTintList =
                    if (item.isEnabled) {
                        ContextCompat.getColor(context, ColorRes.enabledColor)
                    } else {
                        ContextCompat.getColor(context, ColorRes.disabledColor)
                    }.let { ColorStateList.valueOf(it) }
            }

        holder
            .getView<TextView>(ResourceIds.tvName)
            .run {
                text = item.funcData.displayName
                setTextColor(
                    if (item.isEnabled) {
                        ContextCompat.getColor(context, ColorRes.enabledColor)
                    } else {
                        ContextCompat.getColor(context, ColorRes.disabledColor)
                    },
                )
            }
    }
}
