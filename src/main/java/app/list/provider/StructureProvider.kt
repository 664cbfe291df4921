package app.list.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.AddressBookTreeData

import app.res2.LayoutIds
import app.res2.ResourceIds

class StructureProvider: BaseItemProvider<Any>() {
    override fun convert(helper: BaseViewHolder, item: Any) {
        (item as? AddressBookTreeData.Structure)?.let {
            helper.setText(ResourceIds.tv_structure_name, it.name)
        }
    }

    override val layoutId: Int
        get() = LayoutIds.item_address_book_structure

    /**
     * The view type is fixed at 2 rather than passed in, so no other provider in the same adapter
     * may use 2.
     */
    override val itemViewType: Int
        get() = 2

}
