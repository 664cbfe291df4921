/*
 * Binds one row per student in the questionnaire statistics. Each row shows a circle-cropped
 * avatar loaded from OSS, with the student name also passed to the loader, the name itself, an
 * info line with the submit date, and a divider and submit marker that depend on the row's
 * position and submission.
 */
package com.ixlevel.whochat.ui.adapter.questionnaire

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.QuestionnaireStatisticsStudentData
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin
import app.permission2.formatTime
import coil.transform.CircleCropTransformation
import app.res2.LayoutIds
import app.res2.ResourceIds

class QuestionnaireSubmitAdapter() : BaseQuickAdapter<QuestionnaireStatisticsStudentData, BaseViewHolder>(LayoutIds.item_questionnaire_submit) {

    override fun convert(holder: BaseViewHolder, item: QuestionnaireStatisticsStudentData) {
        val avatarImageView = holder.getViewOrNull<ImageView>(ResourceIds.iv_student_avatar)
        avatarImageView?.let { imageView ->
            imageView.loadAliyunOss(AliyunOssModel(
                    item.bucketName,
                    item.fileName,
                    item.studentName,
                )) {
                transformations(CircleCropTransformation())
            }
        }
        holder.setText(ResourceIds.tv_student_name, item.studentName)

        // The info line is studentStructure plus a space, followed by " | 提交与" and the date
        // formatted as "MM月dd日", but only when submitTime parses as a Long. A null or non-numeric
        // submitTime leaves just the structure and the trailing space.
        holder.setText(ResourceIds.tv_student_info, item.studentStructure + " " + (item.submitTime?.toLongOrNull()?.let { dateFormat -> formatTime(dateFormat, "MM月dd日") }?.let { " | 提交与$it" } ?: ""))
        // With 5 items, only position 4 hides the divider.
        holder.setGone(ResourceIds.v_divider, (holder.adapterPosition == (data.size - 1)))
        holder.setGone(ResourceIds.v_submit_state, item.submitTime == null)
    }
}
