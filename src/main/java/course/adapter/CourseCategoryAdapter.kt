/*
 * Binds course category rows. The label's selected state, and whether the check icon shows, both
 * follow the item's isSelected_os flag. The divider view is hidden only on the row whose adapter
 * position equals data.size - 1; with 5 items, that is position 4.
 */
package course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.CourseCategoryData

import app.res2.LayoutIds
import app.res2.ResourceIds


class CourseCategoryAdapter : BaseQuickAdapter<CourseCategoryData, BaseViewHolder>(LayoutIds.itemCourseCategory) {
    override fun convert(holder: BaseViewHolder, item: CourseCategoryData) {

        // getViewOrNull returns null when the layout lacks the view, so the block is skipped
        // instead of throwing.
        holder.getViewOrNull<TextView>(ResourceIds.tvCategory)?.apply {
            isSelected = item.isSelected_os
            text = item.name
        }

        holder.getViewOrNull<ImageView>(ResourceIds.ivSelected)?.apply {
            // Both branches set visibility so a recycled row never keeps a previous item's icon.
            // GONE also frees the icon's space.
            visibility = if (item.isSelected_os) View.VISIBLE else View.GONE
        }

        //线
        holder.setGone(ResourceIds.viewLine, holder.adapterPosition == data.size - 1)
    }


}
