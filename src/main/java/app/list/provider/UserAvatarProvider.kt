/*
 * Shows a UserInfo's avatar in a row of a multi-type list. It uses the same layout as
 * ContactAvatarProvider, but takes the bucket and object key from avatarBucketName and
 * avatarObjectKey.
 */
package app.list.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getViewScope
import avatar.AvatarInfo
import app.res2.LayoutIds
import app.res2.ResourceIds

class UserAvatarProvider(private val viewType: Int) : BaseItemProvider<Any>() {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items that are not UserInfo are ignored.
        if (item is UserInfo) {
            val imageView = helper.getView<AvatarImageView>(ResourceIds.iv_member_avatar)
            val avatar = AvatarInfo(
                name = item.name,
                bucketName = item.avatarBucketName,
                objectKey = item.avatarObjectKey,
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
