/*
 * Binds each contact in a list row to its avatar image, built from the contact's name, bucket,
 * file name and phone; nothing else on the row is filled in. Each load runs in the item view's
 * scope, and the same view's scope is cancelled when the holder is recycled, so a load belongs to
 * the row it was started for.
 */
package com.ixlevel.whochat.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import avatar.AvatarInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.garbetra.base.utils.getViewScope
import com.ixlevel.whochat.ui.view.drawable.transCircleBorder
import app.extensions.dp2px
/**
 * 随机联系人
 * */
class RandomContactAdapter(
    layout: Int,
) : BaseQuickAdapter<ContactMemberData, BaseViewHolder>(layout) {

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelViewScope()
    }

    override fun convert(holder: BaseViewHolder, item: ContactMemberData) {
        bindContact(holder, item)
    }

    private fun bindContact(holder: BaseViewHolder, item: ContactMemberData) {
        with(holder) {
            // getViewOrNull lets a layout without ivAvatar bind nothing instead of failing.
            val imageView = getViewOrNull<AvatarImageView>(R.id.ivAvatar)
            imageView?.loadAvatar(
                avatarBean = AvatarInfo(
                    name = item.name,
                    bucketName = item.bucketName,
                    objectKey = item.fileName,
                    phone = item.phone
                ),
                onDrawable = {
                    transCircleBorder(itemView.context.dp2px(2f), 0xffffffff.toInt())
                },
                scope = itemView.getViewScope()
            )
        }
    }
}
