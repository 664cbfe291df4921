/*
 * Shows a structure's name in its own row type. The view type defaults to 2 and is exposed
 * directly through the constructor property.
 */
package app.list.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactsStructureBean

import app.res2.LayoutIds
import app.res2.ResourceIds

class StructureProvider(override val itemViewType: Int = 2) : BaseItemProvider<Any>() {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Two different item types are accepted, both read through their name. Anything else
        // leaves the label unchanged.
        when (item) {
            is AddressBookTreeData.Structure -> helper.setText(ResourceIds.tv_structure_name, item.name)
            is ContactsStructureBean -> helper.setText(ResourceIds.tv_structure_name, item.name)
        }
    }

    override val layoutId: Int
        get() = LayoutIds.item_address_book_structure


}
