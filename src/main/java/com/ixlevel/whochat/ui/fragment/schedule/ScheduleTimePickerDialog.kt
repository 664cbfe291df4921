package com.ixlevel.whochat.ui.fragment.schedule

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import app.databinding.TimePickerBinding
import date.DateHelper
import app.res2.LayoutIds

class ScheduleTimePickerDialog(context: Context) : BottomPopupView(context) {
    lateinit var binding: TimePickerBinding
    private var timeSelectBlock: ((Pair<Long, Long>) -> Unit)? = null
    private var timeRange: Pair<Long, Long>? = null
    override fun onCreate() {
        super.onCreate()
        binding = TimePickerBinding.bind(bottomPopupContainer.getChildAt(0))
        binding.dividerFirst.setOnClickListener {
            dismiss()
        }
        binding.titleText.setOnClickListener {
            // When validateTimeRange() is false, neither the block nor dismiss() runs.
            if (binding.timePicker.validateTimeRange()) {
                timeSelectBlock?.invoke(binding.timePicker.selectTime)
                dismiss()
            }
        }


        // The range is applied inside onCreate(), so setTimeRange must be called first. Only the hour and
        // minute of each bound are used, and the date is dropped.
        timeRange?.let { (startTime, endTime) ->
            binding.timePicker.setInitialStartTime(DateHelper.getHour(startTime), DateHelper.getMinute(startTime))
            binding.timePicker.setInitialEndTime(DateHelper.getHour(endTime), DateHelper.getMinute(endTime))
        }
    }

    override fun getImplLayoutId(): Int = LayoutIds.time_picker

    fun setTimeRange(timeRange: Pair<Long, Long>) {
        this.timeRange = timeRange
    }

    fun setTimeSelectBlock(block: (Pair<Long, Long>) -> Unit) {
        timeSelectBlock = block
    }
}
