/*
 * Feeds calendar schedule entries from a mutable list into a ScheduleView and fills each schedule
 * cell from one entry. Callers change items directly, then call refreshSchedule, which closes any
 * open edit view before the view re-reads the data.
 */
package app.schedule

import android.util.Log
import com.garbetra.scheduleview.widget.ScheduleItem
import com.garbetra.scheduleview.widget.ScheduleView
import com.ixlevel.whochat.data.network.response.CalendarScheduleBean
import util.android.timeOfDayPeriod

class ScheduleAdapter(private val scheduleView: ScheduleView) : ScheduleView.Adapter<CalendarScheduleBean>() {
    val items = mutableListOf<CalendarScheduleBean>()

    fun bindView(item: CalendarScheduleBean, view: ScheduleItem) {
        with(view) {
            tvContent.text = item.title
            // The period of day and the raw millis both come from the same start and end times.
            setStartPeriod(timeOfDayPeriod(item.startTime))
            setEndPeriod(timeOfDayPeriod(item.endTime))
            setStartMillis(item.startTime)
            setEndMillis(item.endTime)
            // A missing selfStatus counts as 0.
            setAccept(item.selfStatus ?: 0)
            Log.d("dang", "bindView --- view.isAccept : ${view.isAccept}")
        }
    }

    override fun getItem(position: Int): CalendarScheduleBean {
        return items[position]
    }

    override fun bind(t: CalendarScheduleBean, view: ScheduleItem) {
        bindView(t, view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun refreshSchedule() {
        // The edit view is hidden before the redraw so it is not left open over refreshed data.
        if (scheduleView.getEditView().isShowing()) {
            scheduleView.hideEditView()
        }
        scheduleView.notifyDataChanged()
    }
}
