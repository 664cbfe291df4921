/*
 * Shows each GraduateYearBean as its year in a TextView row, with the view's selected state taken
 * from isSelected_os.
 */
package com.ixlevel.whochat.ui.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.items.GraduateYearBean

class YearAdapter(layoutResId: Int): BaseQuickAdapter<Any?, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItem(helper, item as GraduateYearBean)
    }

    fun bindItem(helper: BaseViewHolder, item: GraduateYearBean) {
        // The row layout's root must itself be a TextView; with any other root, no text or
        // selected state is set.
        val textView = helper.itemView as? TextView
        textView?.also { v ->
            v.text = item.year.toString()
            v.isSelected = item.isSelected_os
        }
    }
}
