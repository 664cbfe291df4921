/*
 * Binds a nested structure row of the address book with the fixed view type 2, showing only the
 * structure's name.
 */
package com.ixlevel.whochat.ui.adapter.prvider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.AddressBookTreeData

class ContactSubStructProvider : BaseItemProvider<Any>() {

    override val layoutId: Int
        get() = R.layout.item_contact_sub_struct

    override val itemViewType: Int
        get() = 2

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items that are not an AddressBookTreeData.Structure leave the row unchanged.
        val data = item as? AddressBookTreeData.Structure ?: return
        helper.setText(R.id.tv_struct, data.name)
    }
}
