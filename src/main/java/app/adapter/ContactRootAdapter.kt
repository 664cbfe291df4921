/*
 * Builds the root contacts list from three item providers and picks one per row by the row's
 * class: address-book nodes and structures, selectable contacts, and plain member entries. No
 * separate structure type exists here, so every structure row is drawn by the address-book
 * provider.
 */
package app.adapter

import app.addressbook.AddressBookProvider
import app.contact2.UiContact
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.ixlevel.whochat.ui.adapter.prvider.root.ContactRootSelectUserProvider
import com.ixlevel.whochat.ui.adapter.prvider.root.ContactRootUserProvider
import com.chad.library.adapter.base.module.LoadMoreModule

class ContactRootAdapter : BaseProviderMultiAdapter<Any>(), LoadMoreModule {
    init {
        addItemProvider(AddressBookProvider(TYPE_ADDRESS_NAMES))
        addItemProvider(ContactRootSelectUserProvider(TYPE_CONTACTS_SELECT))
        addItemProvider(ContactRootUserProvider(TYPE_CONTACTS))
    }

    override fun getItemType(data: List<Any>, position: Int): Int {
        return when (val item = data[position]) {
            is AddressBookTreeData -> TYPE_ADDRESS_NAMES
            is AddressBookTreeData.Structure -> if (item.isMainStructure) {
                TYPE_ADDRESS_NAMES
            } else {
                TYPE_ADDRESS_NAMES
            }

            is UiContact -> TYPE_CONTACTS_SELECT
            is ContactMemberData -> TYPE_CONTACTS
            else -> 0
        }
    }

    /**
     * Cancels the scope tied to the item view after the base class has recycled it, so work begun
     * for the old row stops before the view is reused.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelViewScope()
    }

    companion object {
        const val TYPE_ADDRESS_NAMES = 1  //顶级机构
        const val TYPE_CONTACTS_SELECT = 3 //可选
        const val TYPE_CONTACTS = 4        //不可选
    }
}
