/*
 * Binds a text-only category row: the label shows the item's name, and its selected state mirrors
 * isSelected_os.
 */
package course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.CourseCategoryData

import app.res2.LayoutIds
import app.res2.ResourceIds


class CourseCategoryTextAdapter : BaseQuickAdapter<CourseCategoryData, BaseViewHolder>(LayoutIds.itemCourseCategoryText) {
    override fun convert(holder: BaseViewHolder, item: CourseCategoryData) {

        holder.getViewOrNull<TextView>(ResourceIds.tvCategory)?.apply {
            // Lets a selector background or text colour on the label switch with the item's
            // selection.
            isSelected = item.isSelected_os
            text = item.name
        }
    }


}
