/*
 * Binds address navigation entries to rows, showing each entry's name and marking the row selected
 * from isSelected_os; payload updates fall back to a full rebind.
 */
package app.adapter

import android.widget.TextView
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.items.AddressNavBean

class AddressNavAdapter : BaseQuickAdapter<AddressNavBean, BaseViewHolder>(LayoutIds.item_address_nav) {
    override fun convert(holder: BaseViewHolder, item: AddressNavBean, payloads: List<Any>) {
        convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: AddressNavBean) {
        // Rows whose layout lacks tv_nav_name are left unbound instead of failing.
        val textView: TextView = holder.getViewOrNull<TextView>(ResourceIds.tv_nav_name) ?: return
        textView.apply {
            setText(item.name)
            isSelected = item.isSelected_os
        }
    }
}
