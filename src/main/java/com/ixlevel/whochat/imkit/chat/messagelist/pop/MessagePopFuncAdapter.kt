/*
 * Binds each MessagePopFunc to one pop-menu cell, with an icon from resId and a label from name.
 * The image view's enabled flag follows isEnabled. Icon tint and text color both follow that flag:
 * color_1a1a1a when enabled and color_646a73_20 when disabled.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import messagepop.MessagePopFunc

class MessagePopFuncAdapter : BaseQuickAdapter<MessagePopFunc, BaseViewHolder>(R.layout.item_message_pop_func) {
    override fun convert(holder: BaseViewHolder, item: MessagePopFunc) {
        holder.setEnabled(R.id.iv_image,item.isEnabled)

        val imageView = holder.getView<ImageView>(R.id.iv_image)
        imageView.setImageResource(item.resId)
        // The tint is a single-color ColorStateList, so it recolors the drawable the same way in
        // every view state.
        imageView.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                imageView.context,
                if (item.isEnabled) R.color.color_1a1a1a else R.color.color_646a73_20
            )
        )

        val tv = holder.getView<TextView>(R.id.tv_text)
        tv.text = item.name
        tv.setTextColor(
            ContextCompat.getColor(
                tv.context,
                if (item.isEnabled) R.color.color_1a1a1a else R.color.color_646a73_20
            )
        )
    }
}
