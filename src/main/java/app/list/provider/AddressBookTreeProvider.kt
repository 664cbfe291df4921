/*
 * Binds rows of the address-book tree in a multi-type list. The adapter sends rows whose view type
 * equals the constructor value here. convert decides which items get a label and icon, and
 * setStructureIcon fills both views from the item's name.
 */
package app.list.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.AddressBookTreeData

import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds

class AddressBookTreeProvider(private val viewType: Int) : BaseItemProvider<Any>() {
    override fun convert(helper: BaseViewHolder, item: Any) {
        when (item) {
            is AddressBookTreeData -> {
                setStructureIcon(helper, item.name)
            }

            is AddressBookTreeData.Structure -> {
                // A Structure item is filled only when it is the main structure. Otherwise convert
                // sets nothing on the row.
                if (item.isMainStructure) {
                    setStructureIcon(helper, item.name)
                }
            }
        }
    }

    override val layoutId: Int
        get() = LayoutIds.item_address_book_tree

    override val itemViewType: Int
        get() = viewType

    fun setStructureIcon(helper: BaseViewHolder, name: String) {
        helper.setText(ResourceIds.tv_structure_name, name)
        // The icon comes from an exact match against three name literals. Any other name,
        // including an empty one, falls back to the same drawable as the first literal.
        helper.setImageResource(
            ResourceIds.iv_structure_icon, when (name) {
                "总部" -> DrawableIds.ic_structure_headquarters
                "公司" -> DrawableIds.ic_structure_company
                "学校" -> DrawableIds.ic_structure_school
                else -> DrawableIds.ic_structure_headquarters
            }
        )
    }
}
