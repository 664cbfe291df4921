/*
 * Binds per-student homework submission rows. The avatar loads from a bucket and file name with a
 * circle crop and a default placeholder. The name appears next to a structure line that may carry
 * a formatted submit date. The row's divider and submitted mark are shown or hidden from the row
 * position and submitTime.
 */
package com.ixlevel.whochat.ui.adapter.homework

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.HomeworkStatisticsData
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin
import coil.transform.CircleCropTransformation
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import app.permission2.formatTime

class HomeworkSubmitAdapter :
    BaseQuickAdapter<HomeworkStatisticsData.HomeworkDetailStudentData, BaseViewHolder>(LayoutIds.item_homework_submit) {

    override fun convert(holder: BaseViewHolder, item: HomeworkStatisticsData.HomeworkDetailStudentData) {
        holder.getViewOrNull<ImageView>(ResourceIds.iv_avatar)?.let {
            it.loadAliyunOss(AliyunOssModel(item.bucketName, item.fileName, item.name)
            ) {
                transformations(CircleCropTransformation())
                placeholder(DrawableIds.default_avatar)
            }
        }
        holder.setText(ResourceIds.tv_name, item.name)
        holder.setText(
            ResourceIds.tv_structure_info,
            item.structureName + " " + (item.submitTime?.toLongOrNull()?.let {
                formatTime(it, "MM月dd日")
            }?.let {
                " | 提交与$it"
            } ?: ""))
        // Only the row at the last data index hides its divider, so dividers sit between rows and
        // not below the final one.
        holder.setGone(ResourceIds.divider, holder.adapterPosition == data.size - 1)
        // The mark is hidden only for null submitTime; a non-numeric time still shows the mark but
        // no date.
        holder.setGone(ResourceIds.submitted_mark, item.submitTime == null)
    }

}
