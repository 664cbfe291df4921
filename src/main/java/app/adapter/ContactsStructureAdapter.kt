/*
 * Shows one structure level as a mix of sub-structures, areas and members, each class drawn by its
 * own provider keyed by the constants below. Rows of any other class get type 0, which has no
 * provider here.
 */
package app.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.AreaBean
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.data.network.response.ContactsStructureBean
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.chad.library.adapter.base.module.LoadMoreModule
import structure.AreaProvider
import app.list.provider.ContactMemberProvider
import app.list.provider.StructureProvider
class ContactsStructureAdapter :
    BaseProviderMultiAdapter<Any>(),
    LoadMoreModule {

    init {
        addItemProvider(StructureProvider(STRUCTURE_TYPE_STRUCTURE))
        addItemProvider(AreaProvider(STRUCTURE_TYPE_ADDRESS_NAMES))
        addItemProvider(ContactMemberProvider(STRUCTURE_TYPE_CONTACTS))
    }

    override fun getItemType(data: List<Any>, position: Int): Int {
        return when (data[position]) {
            is ContactsStructureBean -> STRUCTURE_TYPE_STRUCTURE
            is AreaBean -> STRUCTURE_TYPE_ADDRESS_NAMES
            is ContactMemberData -> STRUCTURE_TYPE_CONTACTS
            else -> 0
        }
    }

    /**
     * Stops the item view's scope on recycle, so work started while binding one row does not carry
     * over to the next row that reuses the view.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelViewScope()
    }

    companion object {
        /**
         * These numbers differ from AddressBookTreeAdapter's constants of the same names, so they
         * hold only within this adapter.
         */
        const val STRUCTURE_TYPE_ADDRESS_NAMES = 2
        const val STRUCTURE_TYPE_STRUCTURE = 1      //机构
        const val STRUCTURE_TYPE_CONTACTS = 3       //成员
    }
}
