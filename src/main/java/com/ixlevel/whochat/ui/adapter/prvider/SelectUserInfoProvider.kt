/*
 * Binds the item_select_user row for a UserInfo item with a caller-given view type. It loads only
 * the avatar, built from the user's name, phone, avatar object key and bucket.
 */
package com.ixlevel.whochat.ui.adapter.prvider

import avatar.AvatarInfo

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getScopeOnRecycler
internal class SelectUserInfoProvider(val type: Int) :
    BaseItemProvider<Any>() {

    override val itemViewType: Int
        get() = type

    override val layoutId: Int
        get() = R.layout.item_select_user

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Other item types skip the bind, so the row's avatar keeps whatever it last showed.
        if (item is UserInfo) {
            helper.getView<AvatarImageView>(R.id.iv_avatar).loadAvatar(
                AvatarInfo(
                    name = item.name,
                    phone = item.phone,
                    objectKey = item.avatarObjectKey,
                    bucketName = item.avatarBucketName
                ), scope = helper.itemView.getScopeOnRecycler()
            )
        }
    }
}
