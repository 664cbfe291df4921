/*
 * Bottom sheet with a calendar. It remembers the last day selected and, on confirm, passes that
 * day's epoch millis to the callback given to setConfirmClick, then dismisses. The subtitle starts
 * as today's formatted date and switches to a year/month label when the user pages months.
 */
package com.ixlevel.whochat.ui.fragment.schedule

import android.content.Context
import android.util.Log
import android.view.View
import date.DateHelper
import app.util4.CalendarUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.lxj.xpopup.core.BottomPopupView
import app.databinding.CalendarBinding

class ScheduleDatePickDialog(context: Context)
    : BottomPopupView(context) {

    private lateinit var binding: CalendarBinding
    /**
     * Starts as today, so confirming without tapping a day reports today.
     */
    private var selectedDate: Calendar = CalendarUtils.today()
    /**
     * Stays null until setConfirmClick is called; confirm then only dismisses.
     */
    private var confirmClick: ((Long) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return app.res2.LayoutIds.scheduleDatePick
    }

    override fun onCreate() {
        super.onCreate()

        // The listeners below all use this binding, so it must be set first.
        binding = CalendarBinding.bind(bottomPopupContainer.getChildAt(0))

        // markerOne closes the sheet without calling the callback.
        binding.markerOne.setOnClickListener(this::onCancelClick)
        binding.calendar.setOnMonthChangeListener(this::onMonthChanged)
        binding.calendar.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {
            }
            // Every selection overwrites the pending date, whether or not it came from a click.
            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                updateSelectedDate(calendar)
            }
        })
        // title is the confirm control.
        binding.title.setOnClickListener(this::onConfirmClick)
        binding.subtitle.text = DateHelper.formatDate(DateHelper.now())
    }

    private fun updateSelectedDate(calendar: Calendar) {
        this.selectedDate = calendar
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onMonthChanged(year: Int, month: Int) {
        Log.d("tobin", " setOnMonthChangeListener --- $year, $month")
        // Replaces the current date set in onCreate with year/month once the user pages to another month.
        binding.subtitle.text = "$year/${CalendarUtils.padTwoDigits(month)}"
    }

    private fun onConfirmClick(v: View) {
        // Sends the selected Calendar's timeInMillis, so the value depends on the time fields that
        // Calendar carries.
        confirmClick?.invoke(selectedDate.timeInMillis)
        dismiss()
    }

    fun setConfirmClick(block: ((Long) -> Unit)) {
        this.confirmClick = block
    }
}
