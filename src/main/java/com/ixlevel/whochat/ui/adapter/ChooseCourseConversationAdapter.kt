/*
 * Binds a list of courses that the user can select, with an async diff keyed by the course gid. A
 * full bind sets the checkbox, a colour for the avatar derived from the gid, a coloured line of
 * date, time and room, and two text lines whose content depends on the signed-in user's role. A
 * partial bind carrying the "notify_select" payload refreshes only the checkbox, so toggling a
 * selection leaves the other views as they were.
 */
package com.ixlevel.whochat.ui.adapter

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imlib.util.buildSpannableString
import com.ixlevel.whochat.rtcroom.widget.CircleRelativeLayout
import com.ixlevel.whochat.ui.view.drawable.NameDrawableWrapper
import session.CourseModel
import app.extensions.RoleChecker

class ChooseCourseConversationAdapter : BaseQuickAdapter<CourseModel, BaseViewHolder>(R.layout.course_conversation_item) {

    init {
        setDiffConfig(
            BrvahAsyncDifferConfig.Builder(DiffCallback()).build()
        )
    }

    private class DiffCallback : DiffUtil.ItemCallback<CourseModel>() {
        override fun areItemsTheSame(
            oldItem: CourseModel,
            newItem: CourseModel
        ): Boolean {
            // ✅ 1. 基于唯一标识 gid 判断是否为同一个 item
            return oldItem.courseBean.gid == newItem.courseBean.gid
        }

        override fun areContentsTheSame(
            oldItem: CourseModel,
            newItem: CourseModel
        ): Boolean {
            // Relies on CourseModel's equals, so the fields it compares decide whether a row with
            // the same gid is rebound.
            return oldItem == newItem
        }
    }


    override fun convert(
        holder: BaseViewHolder,
        item: CourseModel,
        payloads: List<Any>
    ) {
        super.convert(holder, item, payloads)

        // Other payloads are ignored here, so they leave the row's views unchanged.
        if (payloads.contains("notify_select")) {
            updateSelection(holder, item)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    private fun updateSelection(holder: BaseViewHolder, item: CourseModel) {

        // 1️⃣ 勾选框
        holder.getViewOrNull<AppCompatImageView>(
            R.id.selectBox
        )?.isSelected = item.selected
    }

    override fun convert(holder: BaseViewHolder, item: CourseModel) {
        updateSelection(holder, item)

        holder.getViewOrNull<CircleRelativeLayout>(R.id.avatarView)
            ?.setBackgroundColor(NameDrawableWrapper.colorFor(item.courseBean.gid))

        holder.getViewOrNull<TextView>(
            R.id.courseDetail
        )?.buildSpannableString {
            // Separators are added only in front of time and room, for example date "Mon", no time
            // and room "A101" gives "Mon | A101".
            item.courseBean.courseInfo?.classDate?.let {
                addText(it) {
                    textColor("#2D6BB2")
                }
            }

            item.courseBean.courseInfo?.classTime?.let {
                addText(" | ") {
                    textColor("#E6EBF0")
                }
                addText(it) {
                    textColor("#2D6BB2")
                }
            }

            item.courseBean.courseInfo?.classRoom?.let {
                addText(" | ") {
                    textColor("#E6EBF0")
                }
                addText(it) {
                    textColor("#2D6BB2")
                }
            }

        }

        // The cast allows a null user. The comparisons with true then treat null roles as neither
        // teacher nor student.
        val roles = (IMCenter.getInstance().appUserFlow.value as UserInfo?)?.roles
        if (RoleChecker.isTeacher(roles) == true) {
            holder.setText(R.id.primaryText, item.courseBean.name)
            // The teachers are joined with "、", for example ["A","B"] gives the label followed by
            // "A、B". With no teacher list the line is empty.
            holder.setText(R.id.secondaryText, item.courseBean.courseInfo?.curTeacher?.joinToString("、")?.let { "任课老师: $it" } ?: "")
        } else if (RoleChecker.isStudent(roles) == true) {
            holder.setText(R.id.secondaryText, "课程: ${item.courseBean.name}")
            holder.setText(R.id.primaryText, "${item.courseBean.courseInfo?.classNames?.joinToString("、") ?: ""}")
        } else {
            // Both lines are cleared so a reused row does not keep text from an earlier course.
            holder.setText(R.id.primaryText, "")
            holder.setText(R.id.secondaryText, "")
        }
    }
}
