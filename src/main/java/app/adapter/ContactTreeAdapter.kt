/*
 * Binds a mixed list of organisation-structure nodes and contacts into two row layouts for an
 * address book tree. ContactTypeSelector gives each item a type: 2 for a UiContact and 1 for
 * anything else. The init block ties those two types to the two layouts, and convert branches on
 * the item's runtime class to fill the matching views. Payload updates fall back to a full rebind,
 * and a recycled row has its view scope cancelled after the default recycling runs.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.util.cancelViewScope
import app.contact2.UiContact
import avatar.AvatarInfo
import app.res2.LayoutIds
import app.res2.ResourceIds

class ContactTreeAdapter : BaseDelegateMultiAdapter<Any, BaseViewHolder>() {

    /**
     * The type numbers registered here must match the ones ContactTypeSelector returns, or a row
     * would inflate the wrong layout.
     */
    init {
        val type = ContactTypeSelector()
        type.addItemType(1, LayoutIds.itemAddressBookStructure)
        type.addItemType(2, LayoutIds.itemAddressBookContact)
        setMultiTypeDelegate(type)
        // A click on the view with this id inside a row is reported through the adapter's
        // child-click callback.
        addChildClickViewIds(ResourceIds.childClickView)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelViewScope()
    }

    class ContactTypeSelector : BaseMultiTypeDelegate<Any>() {
        /**
         * Any item that is not a UiContact, including an unexpected class, is treated as a
         * structure row of type 1.
         */
        override fun getItemType(data: List<Any>, position: Int): Int {
            return when (data[position]) {
                is UiContact -> 2
                else -> 1
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        when (item) {
            is UiContact -> {
                val user = item.user
                // Three separate flags drive the selection box: whether it is checked, whether it
                // can be toggled, and whether it is shown at all; GONE also removes it from the
                // layout.
                holder.getView<ImageView>(ResourceIds.ivSelect).apply {
                    isSelected = item.isSelect
                    isEnabled = item.enableSelect
                    visibility = if (item.showSelectBox) View.VISIBLE else View.GONE
                }
                holder.setText(ResourceIds.tvContactName, user.name)
                holder.setGone(ResourceIds.tvContactBucket, true)
                holder.setText(ResourceIds.tvContactBucket, user.bucketName)
                holder.getView<AvatarImageView>(ResourceIds.ivContactAvatar).loadAvatar(
                    AvatarInfo(
                        user.name,
                        user.bucketName,
                        user.fileName,
                        user.phone
                    ),
                )
            }

            is AddressBookTreeData.Structure -> {
                holder.setText(ResourceIds.tvStructureName, item.name)
            }
        }
    }

    /**
     * Payloads are ignored, so any partial update rebinds the whole row.
     */
    override fun convert(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        convert(holder, item)
    }

    companion object
}
