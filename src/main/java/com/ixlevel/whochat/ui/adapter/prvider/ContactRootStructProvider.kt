/*
 * Binds a top-level address-book group row with the fixed view type 1, showing the group's name
 * and an icon chosen from that name.
 */
package com.ixlevel.whochat.ui.adapter.prvider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.AddressBookTreeData

class ContactRootStructProvider : BaseItemProvider<Any>() {

    override val layoutId: Int
        get() = R.layout.item_contact_root_struct

    override val itemViewType: Int
        get() = 1

    override fun convert(helper: BaseViewHolder, item: Any) {
        val data = item as? AddressBookTreeData ?: return
        helper.setText(R.id.tv_struct, data.name)// 总部 公司 学校
        // The name is matched exactly against three fixed labels. Any other name falls back to the
        // headquarters icon.
        helper.setImageResource(
            R.id.iv_struct, when (data.name) {
                "总部" -> R.drawable.ic_contact_hq
                "公司" -> R.drawable.ic_contact_co
                "学校" -> R.drawable.ic_contact_school
                else -> R.drawable.ic_contact_hq
            }
        )
    }
}
