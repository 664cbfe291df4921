/*
 * Binds sorted contacts to rows with an avatar and name, a hidden description, and a letter header
 * on flagged items. List updates are diffed off the main thread through ExternalDiffCallback.
 */
package com.ixlevel.whochat.ui.adapter

import avatar.AvatarInfo

import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.ui.view.sort.SortBean

class ExternalContactAdapter :
    BaseQuickAdapter<SortBean, BaseViewHolder>(R.layout.layout_item_external_contact) {

    init {
        setDiffConfig(BrvahAsyncDifferConfig.Builder(ExternalDiffCallback()).build())
    }

    override fun convert(holder: BaseViewHolder, item: SortBean) {
        val view = holder.getView<AvatarImageView>(R.id.iv_avatar)
        // The tag stores the position last bound into this avatar view. When a reused view arrives
        // for a different position, it is first filled with opaque white so the old avatar doesn't
        // show while the new one loads.
        val tag = view.getTag(R.id.iv_avatar)
        if (tag != null && tag != holder.absoluteAdapterPosition) {
            view.setImageDrawable(ColorDrawable(0xffffffff.toInt()))
        }

        view.loadAvatar(
            AvatarInfo(
                name = item.contactMemberData!!.name
            )
        )
        view.setTag(R.id.iv_avatar, holder.absoluteAdapterPosition)

        holder.getView<TextView>(R.id.name).text = item.contactMemberData!!.name
        holder.setGone(R.id.des, true)

        // Only items marked isLetter show the header with their letter; all others hide it.
        if (item.isLetter) {
            holder.setGone(R.id.tv_letter, false)
            holder.setText(R.id.tv_letter, item.letter)
        } else {
            holder.setGone(R.id.tv_letter, true)
        }
    }

}
