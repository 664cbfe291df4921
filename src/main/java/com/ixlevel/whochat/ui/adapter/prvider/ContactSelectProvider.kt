/*
 * Binds a selectable contact row with a caller-given view type. Each UiContact drives the select
 * box's state and carries a user whose name, department and avatar fill the same item_contact
 * layout used for plain contacts.
 */
package com.ixlevel.whochat.ui.adapter.prvider

import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import app.contact2.UiContact
import avatar.AvatarInfo
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getScopeOnRecycler
internal class ContactSelectProvider(val type: Int) :
    BaseItemProvider<Any>() {

    override val itemViewType: Int
        get() = type

    override val layoutId: Int
        get() = R.layout.item_contact

    /**
     * A payload-based partial update rebinds the whole row, so a selection change refreshes every
     * view, not only the select box.
     */
    override fun convert(helper: BaseViewHolder, item: Any, payloads: List<Any>) {
        convert(helper, item)
    }


    override fun convert(helper: BaseViewHolder, item: Any) {
        if (item !is UiContact) return

        // getViewOrNull skips a layout without the select box. Its selected, enabled and visible
        // states follow the item's three flags.
        helper.getViewOrNull<View>(R.id.tv_select_box)?.apply {
            isSelected = item.isSelect
            isEnabled = item.enableSelect
            isVisible = item.showSelectBox
        }
        val user = item.user
        helper.setGone(R.id.tv_identify, user.dept == null)
        helper.setText(R.id.tv_identify, user.dept)
        helper.setText(R.id.tv_name, user.name)
        helper.getView<AvatarImageView>(R.id.iv_header).loadAvatar(
            AvatarInfo(
                name = user.name,
                phone = user.phone,
                objectKey = user.fileName,
                bucketName = user.bucketName
            ), scope = helper.itemView.getScopeOnRecycler()
        )
    }
}
