package com.ixlevel.whochat.ui.fragment.schedule

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import app.databinding.TimePickerBinding
import date.DateHelper
import app.res2.LayoutIds

class ScheduleTimePickerDialog(context: Context) : BottomPopupView(context) {
    lateinit var binding: TimePickerBinding
    private var timeSelectBlock: ((Long) -> Unit)? = null
    private var timeRange: Pair<Long, Long>? = null
    override fun onCreate() {
        super.onCreate()
        binding = TimePickerBinding.bind(u.getChildAt(0))
        binding.dividerFirst.setOnClickListener {
            dismiss()
        }
        binding.titleText.setOnClickListener {
            // When isValid() is false, neither the block nor dismiss() runs.
            if (binding.timePicker.isValid()) {
                timeSelectBlock?.invoke(binding.timePicker.getSelectTime())
                dismiss()
            }
        }


        // The range is applied inside B(), so setTimeRange must be called first. Only the hour and
        // minute of each bound are used, and the date is dropped.
        timeRange?.let { (startTime, endTime) ->
            binding.timePicker.setMinTime(DateHelper.getHour(startTime), DateHelper.getMinute(startTime))
            binding.timePicker.setMaxTime(DateHelper.getHour(endTime), DateHelper.getMinute(endTime))
        }
    }

    override fun getImplLayoutId(): Int = LayoutIds.time_picker

    fun setTimeRange(timeRange: Pair<Long, Long>) {
        this.timeRange = timeRange
    }

    fun setTimeSelectBlock(block: (Long) -> Unit) {
        timeSelectBlock = block
    }
}
