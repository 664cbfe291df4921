/*
 * Binds homework entries into list rows, and each row's look depends on teacherMode. The title
 * gets a status tag in front of it. In teacher mode the tag shows whether every student has
 * submitted. In student mode it shows whether this user has submitted. The course line holds the
 * first course's name and, after a separator, either the class structure names (teacher) or the
 * creator name (student). The marks view appears only once the item has both a score and an
 * evaluation time.
 */
package com.ixlevel.whochat.ui.adapter.homework

import util.DensityUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.HomeworkItemData
import com.ixlevel.whochat.imlib.util.buildSpannableString
import com.ixlevel.whochat.ui.view.MarksView

import app.res2.ColorRes
import app.res2.LayoutIds
import app.res2.ResourceIds

/**
 * teacherMode is fixed when the adapter is built, so every row in one adapter uses the same
 * branch; showing the other mode needs a new adapter.
 */
class HomeworkListAdapter(val teacherMode: Boolean) :
    BaseQuickAdapter<HomeworkItemData, BaseViewHolder>(LayoutIds.item_homework_list) {

    override fun convert(holder: BaseViewHolder, item: HomeworkItemData) {
        holder.getViewOrNull<TextView>(ResourceIds.tv_title)?.buildSpannableString {
            if (teacherMode) {
                //老师模式
                if (item.totalCount != 0 && item.submitCount == item.totalCount) {
                    //全已提交
                    addText("已全交") {
                        setTagStyle(
                            context.getColor(ColorRes.tag_done_text),
                            context.getColor(ColorRes.tag_done_bg),
                            DensityUtils.dpToPx(context, 13f),
                            DensityUtils.dpToPxInt(context, 3),
                            DensityUtils.dpToPxInt(context, 6),
                            DensityUtils.dpToPx(context, 4f),
                            DensityUtils.dpToPx(context, 8f)
                        )
                    }
                } else
                    addText("待全交") {
                        setTagStyle(
                            context.getColor(ColorRes.tag_pending_text),
                            context.getColor(ColorRes.tag_pending_bg),
                            DensityUtils.dpToPx(context, 13f),
                            DensityUtils.dpToPxInt(context, 3),
                            DensityUtils.dpToPxInt(context, 6),
                            DensityUtils.dpToPx(context, 4f),
                            DensityUtils.dpToPx(context, 8f)
                        )
                    }
            } else
                if (item.submitTime == null) {
                    //学生模式
                    //待提交
                    addText("待提交") {
                        setTagStyle(
                            context.getColor(ColorRes.tag_pending_text),
                            context.getColor(ColorRes.tag_pending_bg),
                            DensityUtils.dpToPx(context, 13f),
                            DensityUtils.dpToPxInt(context, 3),
                            DensityUtils.dpToPxInt(context, 6),
                            DensityUtils.dpToPx(context, 4f),
                            DensityUtils.dpToPx(context, 8f)
                        )
                    }
                } else {
                    //已提交
                    addText("已提交") {
                        setTagStyle(
                            context.getColor(ColorRes.tag_done_text),
                            context.getColor(ColorRes.tag_done_bg),
                            DensityUtils.dpToPx(context, 13f),
                            DensityUtils.dpToPxInt(context, 3),
                            DensityUtils.dpToPxInt(context, 6),
                            DensityUtils.dpToPx(context, 4f),
                            DensityUtils.dpToPx(context, 8f)
                        )
                    }
                }
            // The title is appended after the tag; a null title leaves only the tag in tv_title.
            item.title?.run { addText(this) }
        }
        holder.setText(ResourceIds.tv_content, item.content)
        holder.getViewOrNull<TextView>(ResourceIds.tv_course_info)?.buildSpannableString {
            //课程名称 创建人名 班级名
            val courseData = item.courseList?.firstOrNull()
            // When courseList is null or empty, nothing is added, so the creator or class names
            // are not shown without a course either.
            if (courseData != null) {
                courseData.name?.run { addText(this) }
                if (teacherMode) {
                    // Structure names are joined with "、". For example, course "Math" with
                    // ["A","B"] gives "Math | A、B". A null list adds no separator.
                    courseData.studentStructureNames?.joinToString("、")
                        ?.run {
                            addText(" | $this")
                        }
                } else {
                    item.creatorName?.run {
                        addText(" | $this")
                    }
                }
            }
        }

        holder.getViewOrNull<MarksView>(ResourceIds.marks_view)?.apply {
            // Both score and evaluateTime must be non-null to show the view; either one missing
            // hides it.
            visibility = if (item.score == null || item.evaluateTime == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // The score is converted with toInt() before display. Alpha is set whenever a score
            // exists, even if the view was just hidden for lacking evaluateTime.
            item.score?.run {
                setMarks(toInt())
                alpha = 0.4f
            }
        }
    }

}
