/*
 * Shows a list of ContactsNodeBean names as a path of nodes. A separator is shown before each node
 * that has a parent, and only the last node's name view is marked selected.
 */
package app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.TextView
import app.res2.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.items.ContactsNodeBean

class ContactsNodeProvider : BaseQuickAdapter<ContactsNodeBean, BaseViewHolder>(R.layout.item_contacts_node) {

    override fun convert(helper: BaseViewHolder, item: ContactsNodeBean) {
        bindNode(helper, item)
    }

    fun bindNode(
        helper: BaseViewHolder,
        item: ContactsNodeBean
    ) {
        helper.setGone(R.id.node_separator, item.parent == null)
        helper.getViewOrNull<TextView>(R.id.tv_node_name)?.also {
            // With three nodes, only position 2 equals data.size - 1, so only that name is
            // selected.
            it.isSelected = helper.adapterPosition == data.size - 1
            it.text = item.name
        }
    }

}
