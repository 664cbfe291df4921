/*
 * Binds courseware cards. Each bind builds a new gradient badge for the task count, picks a cover
 * drawable by name from defaultPicId, and fills the description line. The constructor flag chooses
 * which description appears: the learned percentage when true, or the classify name when false.
 */
package course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.CoursewareData


import app.util4.Percents

import app.res2.ColorRes
import app.res2.LayoutIds
import app.res2.ResourceIds


import app.extensions.dip2px
class CoursewareAdapter(val showLearnProgress: Boolean = true) : BaseQuickAdapter<CoursewareData, BaseViewHolder>(LayoutIds.itemCourseware) {

    override fun convert(holder: BaseViewHolder, item: CoursewareData) {

        holder.getViewOrNull<TextView>(ResourceIds.tvTaskNum)?.apply {
            // Colours are resolved per bind from the adapter's context, so the badge follows the
            // current theme resources.
            val taskStartColor = ContextCompat.getColor(this@CoursewareAdapter.context, ColorRes.courseTaskStart)
            val taskEndColor = ContextCompat.getColor(this@CoursewareAdapter.context, ColorRes.courseTaskEnd)
            val backgroundGradient = GradientDrawable()
            backgroundGradient.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            backgroundGradient.colors = intArrayOf(taskStartColor, taskEndColor)
            // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left. So only the top-left and bottom-right corners round, by 8dp.
            backgroundGradient.cornerRadii =
                floatArrayOf(
                    this@CoursewareAdapter.context.dip2px(8f), this@CoursewareAdapter.context.dip2px(8f),
                    0f, 0f, this@CoursewareAdapter.context.dip2px(8f),
                    this@CoursewareAdapter.context.dip2px(8f), 0f, 0f
                )
            background = backgroundGradient
            text = "${item.taskNum}个任务"
        }

        runCatching {
            // The id is shifted by one. A null defaultPicId becomes 0, giving "ic_course_task_1";
            // an id of 2 gives "ic_course_task_3".
            val resName = "ic_course_task_${(item.defaultPicId ?: 0) + 1}"
            // getIdentifier returns 0 when no drawable has that name. runCatching swallows any
            // exception from the lookup or the image set, so the bind carries on.
            val resId = context.resources.getIdentifier(resName, "drawable", context.packageName)
            holder.setImageResource(ResourceIds.ivCourseCover, resId)
        }

        holder.setText(ResourceIds.tvCourseName, item.name)

        if (showLearnProgress) {
            // learnProgress is parsed as a double and passed to Percents.formatPercent. A null or
            // unparseable value yields an empty string, so the row reads "已学 " with nothing after
            // it.
            val percent = item.learnProgress?.let { it.toDoubleOrNull() }?.let { Percents.formatPercent(it) } ?: ""
            holder.setText(ResourceIds.tvCourseDesc, "已学 $percent")
        } else {
            holder.setText(ResourceIds.tvCourseDesc, item.coursewareClassifyName ?: "")
        }

    }

}
