/*
 * Binds one contact-member row for a multi-type list adapter. The constructor supplies the row's
 * view type. Each bind fills in the name, an optional department line and the avatar from a
 * ContactMemberData item.
 */
package com.ixlevel.whochat.ui.adapter.prvider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.ContactMemberData
import avatar.AvatarInfo
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getScopeOnRecycler
internal class ContactProvider(val type: Int) :
    BaseItemProvider<Any>() {

    override val itemViewType: Int
        get() = type

    override val layoutId: Int
        get() = R.layout.item_contact

    override fun convert(helper: BaseViewHolder, item: Any) {
        // An item of any other type returns early and leaves the recycled row's views as they
        // were.
        val data = item as? ContactMemberData ?: return
        helper.setText(R.id.tv_name, data.name)
        // A null dept hides the identify line, so a member without a department shows only the
        // name.
        helper.setGone(R.id.tv_identify, data.dept == null)
        helper.setText(R.id.tv_identify, data.dept)
        helper.getView<AvatarImageView>(R.id.iv_header).loadAvatar(
            AvatarInfo(
                name = data.name,
                phone = data.phone,
                objectKey = data.fileName,
                bucketName = data.bucketName
            ), scope = helper.itemView.getScopeOnRecycler()
        )
    }
}
