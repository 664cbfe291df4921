/*
 * Binds the student's questionnaire list: each title gets at most one coloured status badge in
 * front of it, followed by the description, question count and participant count. The badge
 * follows a fixed priority. A submitted questionnaire shows "已提交" even after its deadline, an
 * unsubmitted expired one shows "已截止", and only isSubmit == 0 on an unexpired one shows the active
 * "待提交" badge.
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

class StuQuestionnaireListAdapter() : BaseQuickAdapter<TeaQuestionnaireData, BaseViewHolder>(LayoutIds.item_stu_questionnaire) {

    override fun convert(holder: BaseViewHolder, item: TeaQuestionnaireData) {
        val titleTextView = holder.getViewOrNull<TextView>(ResourceIds.tv_questionnaire_title)
        titleTextView?.buildSpannableString {
            // Any other combination, such as isSubmit being neither 1 nor 0 while not expired,
            // adds no badge and the title stands alone.
            if (item.isSubmit == 1) {
                // 已提交
                addText("已提交") {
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
            } else if (item.isExpired == 1) {
                // 已截止
                addText("已截止") {
                    // This uses the same finished colours as the submitted badge, so both end
                    // states look alike; only the pending badge uses the active colours.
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
            } else if (item.isSubmit == 0) {
                // 待提交
                addText("待提交") {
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

            // A null title leaves only the badge, and a null title with no badge leaves the span
            // empty.
            item.title?.let {
                addText(it)
            }
        }

        holder.setText(ResourceIds.tv_questionnaire_description, item.description ?: "")
        // Counts are appended as plain numbers, so questionCount 5 gives "5个问题" and submitCount 12
        // gives "12人已参与".
        holder.setText(ResourceIds.tv_question_count, item.questionCount.toString() + "个问题")
        holder.setText(ResourceIds.tv_submit_count, item.submitCount.toString() + "人已参与")
    }
}
