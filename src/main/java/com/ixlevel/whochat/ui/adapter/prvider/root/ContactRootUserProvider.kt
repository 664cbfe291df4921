/*
 * Binds a read-only member row from ContactMemberData into the same layout the selectable contact
 * row uses, filling name, job level and avatar but leaving the select box untouched.
 */
package com.ixlevel.whochat.ui.adapter.prvider.root

import app.res2.LayoutIds
import app.res2.ResourceIds
import avatar.AvatarInfo
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getViewScope
class ContactRootUserProvider(private val layoutResIdRes: Int) : BaseItemProvider<Any>() {
    override val layoutId: Int
        get() = LayoutIds.itemContactRootUser

    override val itemViewType: Int
        get() = layoutResIdRes


    /**
     * Non-ContactMemberData items are ignored, leaving the recycled row's previous content in
     * place.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        (item as? ContactMemberData)?.let {

            helper.setText(ResourceIds.tvName, it.name)
            // Hidden when jobLevel is null, so the text set next is only visible when a level
            // exists.
            helper.setGone(ResourceIds.tvJobLevel, it.jobLevel == null)
            helper.setText(ResourceIds.tvJobLevel, it.jobLevel)



            // The layout must contain ivAvatar, since getView is used rather than getViewOrNull.
            helper.getView<AvatarImageView>(ResourceIds.ivAvatar).loadAvatar(
                AvatarInfo(it.name, it.bucketName, it.fileName, it.phone),
                { this },
                scope = helper.itemView.getViewScope()
            )
        }
    }

}
