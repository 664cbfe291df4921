/*
 * Binds address-book tree entries into item_address_book rows for a multi-type adapter. The view
 * type is fixed per instance, and convert picks a branch by the item's runtime type. Both branches
 * go through bindNameAndIcon, which sets the name and queues an image load with Coil.
 */
package app.addressbook

import android.widget.ImageView
import app.R
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.AddressBookTreeData

class AddressBookProvider(private val viewType: Int) : BaseItemProvider<Any>() {

    /**
     * Items of any other type, and structures that are not the main one, are left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        when (item) {
            is AddressBookTreeData -> {
                helper.bindNameAndIcon(item.name, item.icon)
            }
            is AddressBookTreeData.Structure -> {
                if (item.isMainStructure) {
                    helper.bindNameAndIcon(item.name, item.icon)
                }
            }
        }
    }

    override val itemViewType: Int
        get() = viewType

    override val layoutId: Int
        get() = R.layout.item_address_book

    fun BaseViewHolder.bindNameAndIcon(name: String, icon: String?) {
        setText(R.id.tv_name, name)
        // Without an icon, a built-in drawable is picked by the structure's name.
        val url = icon ?: when (name) {
            "学校" -> R.drawable.ic_structure_school
            "公司" -> R.drawable.ic_structure_company
            else -> R.drawable.ic_structure_default
        }
        // When the layout has no iv_icon view the load is skipped; url is either the remote icon
        // string or a drawable resource id, and the request accepts both.
        getViewOrNull<ImageView>(R.id.iv_icon)?.let {
            Coil.imageLoader(it.context).enqueue(
                ImageRequest.Builder(it.context)
                    .data(url)
                    .target(it)
                    .build()
            )
        }
    }
}
