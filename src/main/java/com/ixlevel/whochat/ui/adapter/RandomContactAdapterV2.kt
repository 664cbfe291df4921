/*
 * Binds contact members to avatar rows, with a layout that can be set per instance. convert starts
 * each avatar load in the item view's viewScope and draws a 1dp white circular border on the
 * result. onViewRecycled cancels that scope, so loads started for a row stop when the row is
 * recycled.
 */
package com.ixlevel.whochat.ui.adapter

import avatar.AvatarInfo

import util.DensityUtils
import android.graphics.Color
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.ixlevel.whochat.imlib.util.viewScope
import com.ixlevel.whochat.ui.view.drawable.transCircleBorder

import res.R

class RandomContactAdapterV2(
    @LayoutRes layoutResId: Int = R.layout.item_str_word
) : BaseQuickAdapter<ContactMemberData, BaseViewHolder>(layoutResId) {

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // super runs first, then the scope used by loadAvatar in convert is cancelled.
        holder.itemView.cancelViewScope()
    }

    override fun convert(holder: BaseViewHolder, item: ContactMemberData) {
        // getViewOrNull lets a custom layout without this id skip the avatar without throwing.
        holder.getViewOrNull<AvatarImageView>(R.id.random_name_tv)?.run {
            loadAvatar(
                AvatarInfo(
                    item.name,
                    item.bucketName,
                    item.fileName,
                    item.phone
                ),
                onDrawable = {
                    transCircleBorder(DensityUtils.dpToPx(holder.itemView.context, 1.0f), Color.WHITE)
                },
                scope = holder.itemView.viewScope
            )
        }
    }
}
