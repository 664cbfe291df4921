/*
 * Wraps an inflated schedule view, feeds it schedule beans through its adapter and reports each
 * tap as the tapped bean. initScheduleView, run from init, creates the lazy adapter when it first
 * reads it. setScheduleData replaces the adapter's items and refreshes it.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.ScheduleBinding
import app.schedule.ScheduleAdapter
import com.haibin.calendarview.Calendar
import com.ixlevel.whochat.data.network.response.CalendarScheduleBean

class ScheduleContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout (context, attrs, defStyleAttr) {

    private val binding = ScheduleBinding.inflate(LayoutInflater.from(context), this)

    private var onClickCallback: ((CalendarScheduleBean) -> Unit)? = null

    private val adapter by lazy {
        ScheduleAdapter(binding.scheduleView)
    }

    init {
        initScheduleView()
    }

    fun initScheduleView() {
        // The position indexes straight into the adapter's item list, so it must match the list
        // last given to setScheduleData.
        binding.scheduleView.setOnItemClickListener { view, position ->
            onClickCallback?.invoke(adapter.items[position])
        }
        binding.scheduleView.setOnItemChangeListener { view, position ->

        }
        binding.scheduleView.adapter = adapter
        adapter.refreshSchedule()
    }

    fun setDate(calendar: Calendar) {
        binding.scheduleView.setSelectDate(calendar)
    }

    fun setOnClickCallback(callback: (CalendarScheduleBean) -> Unit) {
        onClickCallback = callback
    }

    fun setScheduleData(list: List<CalendarScheduleBean>) {
        Log.d("ScheduleContainer", "setScheduleData --- ${list.size}")
        // Clearing first makes the new list replace the old one instead of being appended to it.
        adapter.items.clear()
        adapter.items.addAll(list)
        adapter.refreshSchedule()
    }

}
