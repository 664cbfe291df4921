/*
 * Binds one courseware task row. It sets a progress bar that is either full or empty, an icon
 * picked by taskType, a numbered title and a compulsory tag. The showProgress field is read on
 * every bind, so set it before the list binds its rows.
 */
package course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.CourseWareTaskData
import com.ixlevel.whochat.data.network.response.TaskType
import com.ixlevel.whochat.ui.view.OcegProgressBar

import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds

import app.extensions.setVisible


import app.util4.NumberPadder

class CourseTaskAdapter : BaseQuickAdapter<CourseWareTaskData, BaseViewHolder>(LayoutIds.itemCourseTask) {

    /**
     * Only true makes the bar visible. Null and false leave its visibility as the layout or an
     * earlier bind left it.
     */
    var showProgress: Boolean? = null

    override fun convert(holder: BaseViewHolder, item: CourseWareTaskData) {
        holder.getViewOrNull<OcegProgressBar>(ResourceIds.pbTaskProgress)?.apply {
            // Progress is all or nothing: 100 when isViewed is 1, otherwise 0.
            val progress = (if (item.isViewed == 1) 100 else 0).toFloat()
            setProgress(progress)
            if (showProgress == true) {
                setVisible()
            }
        }

        // Compares taskType with each TaskType entry's type value in order. A value that matches
        // no branch sets no image.
        when (item.taskType) {
            TaskType.TaskSign.type -> holder.setImageResource(ResourceIds.ivTaskType, DrawableIds.icTaskSign)
            TaskType.TaskVideo.type -> holder.setImageResource(ResourceIds.ivTaskType, DrawableIds.icTaskVideo)
            TaskType.TaskTxtImg.type -> holder.setImageResource(ResourceIds.ivTaskType, DrawableIds.icTaskTxtImg)
            TaskType.TaskFile.type -> holder.setImageResource(ResourceIds.ivTaskType, DrawableIds.icTaskFile)
            TaskType.TaskQuestionnaire.type -> holder.setImageResource(ResourceIds.ivTaskType, DrawableIds.icTaskQuestionnaire)
            TaskType.TaskHomework.type -> holder.setImageResource(ResourceIds.ivTaskType, DrawableIds.icTaskHomework)
            TaskType.TaskTest.type -> holder.setImageResource(ResourceIds.ivTaskType, DrawableIds.icTaskTest)
        }

        // The number is position + 1 passed to NumberPadder.padLeft with width 2, followed by ".
        // ". A null taskName leaves only the number and separator.
        holder.setText(ResourceIds.tvTaskName, NumberPadder.padLeft(holder.position + 1, 2) + ". " + (item.taskName ?: ""))

        // The compulsory tag shows only when isCompulsory is exactly 1.
        holder.setGone(ResourceIds.tvCompulsory, item.isCompulsory != 1)
    }

}
