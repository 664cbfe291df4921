/*
 * Binds student course category rows. Both the label and its enclosing layout take the item's
 * isSelected_os flag, and the label shows the item's label text.
 */
package course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.StuCourseCategoryV2

import app.res2.LayoutIds
import app.res2.ResourceIds


class StuCourseCategoryAdapter : BaseQuickAdapter<StuCourseCategoryV2, BaseViewHolder>(LayoutIds.itemStuCourseCategory) {
    override fun convert(holder: BaseViewHolder, item: StuCourseCategoryV2) {

        holder.getViewOrNull<TextView>(ResourceIds.tvCategory)?.apply {
            isSelected = item.isSelected_os
            text = item.label
        }

        // The container is marked selected too, so a selector background on it can highlight the
        // whole row.
        holder.getViewOrNull<LinearLayoutCompat>(ResourceIds.llCategory)?.apply {
            isSelected = item.isSelected_os
        }

    }


}
