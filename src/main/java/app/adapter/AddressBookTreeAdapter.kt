/*
 * Sorts mixed address-book rows into view types and hands each type to a registered item provider.
 * getItemType is asked for each position, and the number it returns picks the provider that builds
 * and binds that row. A structure is shown as a top-level entry when isMainStructure is true and
 * as an ordinary structure otherwise.
 */
package app.adapter

import app.contact2.UiContact
import app.list.provider.AddressBookTreeProvider
import app.list.provider.ContactMemberProvider
import app.list.provider.SelectableContactProvider
import app.list.provider.StructureProvider
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.chad.library.adapter.base.module.LoadMoreModule

class AddressBookTreeAdapter :
    BaseProviderMultiAdapter<Any>(),
    LoadMoreModule {

    init {
        addItemProvider(AddressBookTreeProvider(1))
        addItemProvider(StructureProvider())
        addItemProvider(SelectableContactProvider(3))
        addItemProvider(ContactMemberProvider(4))
    }

    /**
     * The checks are tried in order, so a row that matches an earlier branch never reaches a later
     * one. Anything unmatched gets 0, and no provider is registered here for 0.
     */
    override fun getItemType(data: List<Any>, position: Int): Int {
        return when (val item = data[position]) {
            is AddressBookTreeData -> 1
            is AddressBookTreeData.Structure -> if (item.isMainStructure) {
                1
            } else {
                2
            }

            is UiContact -> 3
            is ContactMemberData -> 4
            else -> 0
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelViewScope()
    }

    companion object {
        const val STRUCTURE_TYPE_ADDRESS_NAMES = 1  //顶级机构
        const val STRUCTURE_TYPE_STRUCTURE = 2      //非顶级机构
        const val STRUCTURE_TYPE_CONTACTS_SELECT = 3 //可选
        const val STRUCTURE_TYPE_CONTACTS = 4        //不可选
    }
}
