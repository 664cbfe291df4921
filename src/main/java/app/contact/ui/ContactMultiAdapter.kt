/*
 * Shows a mixed list in which UiContact items wrapping a UserInfo get a row with a checkmark, and
 * every other item uses a plain avatar-and-name row. getItemType sends each position to one of two
 * providers by checking the item's type in order. Both providers look for the
 * payload_notify_select payload. The text provider then rebinds fully, and the contact provider
 * refreshes only the checkmark.
 */
package app.contact.ui

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAvatar
import com.ixlevel.whochat.utils.coil.CoilEngin.loadContactAvatar
import android.widget.ImageView
import app.chat.model.UiContact
import app.extensions.setVisible
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.http.data.response.ContactMemberData
import com.ixlevel.whochat.R
import com.ixlevel.whochat.utils.coil.CoilEngin

class ContactMultiAdapter : BaseProviderMultiAdapter<Any>() {

    companion object {
        const val VIEW_TYPE_TEXT = 1
        const val VIEW_TYPE_CONTACT = 2
    }

    init {
        addItemProvider(UserItemProvider(VIEW_TYPE_TEXT))
        addItemProvider(ContactItemProvider(VIEW_TYPE_CONTACT))
        addChildClickViewIds(R.id.select)
    }

    /**
     * UserInfo, ContactMemberData and anything else, including a UiContact whose data isn't a
     * UserInfo, all map to the text type.
     */
    override fun getItemType(data: List<Any>, position: Int): Int {
        val item = data[position]
        return when {
            item is UiContact && item.data is UserInfo -> VIEW_TYPE_CONTACT
            item is UserInfo -> VIEW_TYPE_TEXT
            item is ContactMemberData -> VIEW_TYPE_TEXT
            else -> VIEW_TYPE_TEXT
        }
    }

    class UserItemProvider(
        override val itemViewType: Int,
        override val layoutId: Int = R.layout.list_item_with_avatar_text
    ) : BaseItemProvider<Any>() {

        /**
         * Items of any other type match neither branch, and the row's views are left as they were.
         */
        override fun convert(helper: BaseViewHolder, item: Any) {
            when (item) {
                is UserInfo -> {
                    helper.getViewOrNull<ImageView>(R.id.ivAvatar)?.let {
                        it.loadAvatar(item)
                    }
                    helper.setText(R.id.tvName, item.showName)
                }
                is ContactMemberData -> {
                    helper.getViewOrNull<ImageView>(R.id.ivAvatar)?.let {
                        it.loadContactAvatar(item)
                    }
                    helper.setText(R.id.tvName, item.showName)
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: Any, payloads: List<Any>) {
            super.convert(helper, item, payloads)
            // A select payload causes a full rebind here, and any other payload goes to the base
            // handler.
            if (payloads.contains("payload_notify_select")) {
                convert(helper, item)
            } else {
                super.convert(helper, item, payloads)
            }
        }
    }

    class ContactItemProvider(
        override val itemViewType: Int,
        override val layoutId: Int = R.layout.list_item_with_avatar_text
    ) : BaseItemProvider<Any>() {

        override fun convert(helper: BaseViewHolder, item: Any) {
            // Items that are not UiContact, or that wrap no UserInfo, return before any view is
            // touched.
            val contact = (item as? UiContact) ?: return
            val userInfo = contact.data as? UserInfo ?: return

            helper.getViewOrNull<ImageView>(R.id.ivAvatar)?.let {
                it.loadAvatar(userInfo)
            }
            helper.setText(R.id.tvName, userInfo.showName)
            // The select view is hidden, and the checkmark shown is ivCheck, set in bindSelectBox.
            helper.setGone(R.id.select, true)

            bindSelectBox(helper, contact)
        }

        override fun convert(helper: BaseViewHolder, item: Any, payloads: List<Any>) {
            super.convert(helper, item, payloads)
            // Only the checkmark changes for a select payload, so the avatar and name keep their
            // earlier binding.
            if (payloads.contains("payload_notify_select")) {
                (item as? UiContact)?.let { bindSelectBox(helper, it) }
            } else {
                super.convert(helper, item, payloads)
            }
        }

        /**
         * Sets the selected state from isSelect and always makes ivCheck visible, whatever
         * showSelectBox or enableSelect hold. A layout without ivCheck is skipped.
         */
        fun bindSelectBox(holder: BaseViewHolder, contact: UiContact) {
            holder.getViewOrNull<ImageView>(R.id.ivCheck)?.let {
                it.isSelected = contact.isSelect
                it.setVisible()
            }
        }
    }
}
