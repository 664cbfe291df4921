/*
 * Shows one contact member's avatar in a row of a multi-type list. It builds an AvatarInfo from
 * the member's name, bucket, file name and phone, and hands it to AvatarImageView to load.
 */
package app.list.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getViewScope
import avatar.AvatarInfo
import app.res2.LayoutIds
import app.res2.ResourceIds

/**
 * The view type is passed in rather than fixed, so one adapter can register this provider under
 * any type it chooses.
 */
class ContactAvatarProvider(private val viewType: Int) : BaseItemProvider<Any>() {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items of any other type leave the row untouched.
        if (item is ContactMemberData) {
            val imageView = helper.getView<AvatarImageView>(ResourceIds.iv_member_avatar)
            val avatar = AvatarInfo(
                name = item.name,
                bucketName = item.bucketName,
                objectKey = item.fileName,
                phone = item.phone
            )
            imageView.loadAvatar(avatar, scope = helper.itemView.getViewScope())
        }
    }

    override val layoutId: Int
        get() = LayoutIds.item_avatar

    override val itemViewType: Int
        get() = viewType
}
