/*
 * Binds the teacher's questionnaire list, putting in front of each title a status badge chosen
 * from isExpired alone. The description, question count and participant count are then filled in
 * the same way as in the student list. Submission state plays no part in this row.
 */
package com.ixlevel.whochat.ui.adapter.questionnaire

import util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.TeaQuestionnaireData
import com.ixlevel.whochat.imlib.util.buildSpannableString

import app.res2.ColorRes
import app.res2.LayoutIds
import app.res2.ResourceIds

class TeaQuestionnaireListAdapter() : BaseQuickAdapter<TeaQuestionnaireData, BaseViewHolder>(LayoutIds.item_tea_questionnaire) {

    override fun convert(holder: BaseViewHolder, item: TeaQuestionnaireData) {
        val titleTextView = holder.getViewOrNull<TextView>(ResourceIds.tv_questionnaire_title)
        titleTextView?.buildSpannableString {
            // isExpired 1 shows the finished-coloured "已截止" badge, 0 shows the active "收集中" badge,
            // and any other value shows none.
            if (item.isExpired == 1) {
                // 截止
                addText("已截止") {
                    setTagStyle(
                        context.getColor(ColorRes.badge_finished_text),
                        context.getColor(ColorRes.badge_finished_background),
                        DensityUtils.dp2px(context, 13f),
                        DensityUtils.dp2pxInt(context, 3),
                        DensityUtils.dp2pxInt(context, 6),
                        DensityUtils.dp2px(context, 4f),
                        DensityUtils.dp2px(context, 8f)
                    )
                }
            } else if (item.isExpired == 0) {
                // 收集中
                addText("收集中") {
                    // The active colours mark questionnaires that are still open, matching the
                    // pending badge in the student list.
                    setTagStyle(
                        context.getColor(ColorRes.badge_active_text),
                        context.getColor(ColorRes.badge_active_background),
                        DensityUtils.dp2px(context, 13f),
                        DensityUtils.dp2pxInt(context, 3),
                        DensityUtils.dp2pxInt(context, 6),
                        DensityUtils.dp2px(context, 4f),
                        DensityUtils.dp2px(context, 8f)
                    )
                }
            }

            // The title follows the badge in the same span; when it is null, only the badge
            // remains.
            item.title?.let {
                addText(it)
            }
        }

        // A null description clears the field rather than leaving text from a recycled row.
        holder.setText(ResourceIds.tv_questionnaire_description, item.description ?: "")
        holder.setText(ResourceIds.tv_question_count, item.questionCount.toString() + "个问题")
        // With submitCount 0 the row reads "0人已参与".
        holder.setText(ResourceIds.tv_submit_count, item.submitCount.toString() + "人已参与")
    }
}
