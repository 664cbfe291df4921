/*
 * Binds a contact row for selection screens from a UiContact. The selection box mirrors the
 * contact's select, enable and visibility flags. The job level label is hidden when absent, and
 * the name and avatar come from the wrapped user.
 */
package com.ixlevel.whochat.ui.adapter.prvider.root

import android.view.View
import app.contact2.UiContact
import app.res2.LayoutIds
import app.res2.ResourceIds
import avatar.AvatarInfo
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getViewScope
class ContactRootSelectUserProvider(private val layoutResIdRes: Int) : BaseItemProvider<Any>() {
    override val layoutId: Int
        get() = LayoutIds.itemContactRootUser

    override val itemViewType: Int
        get() = layoutResIdRes

    /**
     * A payload refresh rebinds the whole row, including the avatar load, instead of updating
     * single views.
     */
    override fun convert(helper: BaseViewHolder, item: Any, payloads: List<Any>) {
        convert(helper, item)
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        (item as? UiContact)?.let { contact ->
            helper.getViewOrNull<View>(ResourceIds.ivSelect)?.let {
                // Selected and enabled states are set separately, so a contact can show as
                // selected while still not being toggleable.
                it.isSelected = contact.isSelect
                it.isEnabled = contact.enableSelect
                // GONE rather than INVISIBLE, so rows without a select box don't keep its space.
                it.visibility = if (contact.showSelectBox) View.VISIBLE else View.GONE
            }
            val user = contact.user
            // The label is hidden whenever jobLevel is null, so whatever text is set below is not
            // shown for those users.
            helper.setGone(ResourceIds.tvJobLevel, user.jobLevel == null)
            helper.setText(ResourceIds.tvJobLevel, user.jobLevel)
            helper.setText(ResourceIds.tvName, user.name)


            // getView, not getViewOrNull, is used here, so the layout must contain ivAvatar.
            helper.getView<AvatarImageView>(ResourceIds.ivAvatar)
                .loadAvatar(AvatarInfo(user.name, user.bucketName, user.fileName, user.phone), { this }, scope = helper.itemView.getViewScope())
        }
    }

}
