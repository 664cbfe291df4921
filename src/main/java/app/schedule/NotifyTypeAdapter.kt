/*
 * Binds the reminder-type options of schedule creation into a list, where the selected row shows
 * its divider and marks its text selected.
 */
package app.schedule

import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.View
import android.widget.TextView
import app.R
import app.extensions.setGone
import app.extensions.setVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *创建日程，提醒类型列表
 */
class NotifyTypeAdapter :
    BaseQuickAdapter<NotifyTypeBean, BaseViewHolder>(R.layout.item_schedule_reminder_type) {

    /**
     * Rows are recycled, so both states are set each time; otherwise a reused row would keep the
     * previous item's divider.
     */
    override fun convert(holder: BaseViewHolder, item: NotifyTypeBean) {
        val mText = holder.getView<TextView>(R.id.tv_type)
        mText.text = item.text
        mText.isSelected = item.isSelected
        val view = holder.getView<View>(R.id.v_divider)
        if (item.isSelected) view.setVisible() else view.setGone()
    }

}
