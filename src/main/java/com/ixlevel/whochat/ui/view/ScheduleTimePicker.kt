/*
 * Lets the user pick a start time and an end time on the current day, using an hour wheel and a
 * minute wheel for each. populateWheels fills the hour wheels from the current hour to 23. It then
 * switches each minute wheel between the minutes left in the current hour and all 60, depending on
 * whether the first hour is selected. Times passed to the two setters are remembered and reapplied
 * by populateWheels. The chosen values become millisecond timestamps on today's date for
 * selectTime and validateTimeRange.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.WheelPickerBinding
import app.extensions.dpToPxInt
import app.extensions.dpToPxRounded
import date.DateHelper
import app.util4.CalendarUtils
import com.ixlevel.whochat.R
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.zyyoona7.wheel.WheelView
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter
import com.zyyoona7.wheel.listener.OnItemSelectedListener
import java.util.Calendar

class ScheduleTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Exclusive upper bounds of the hour and minute loops.
     */
    private val hoursPerDay = 24
    private val minutesPerHour = 60

    /**
     * -1 means not set; populateWheels restores a time only when its hour is not -1.
     */
    private var initialStartHour: Int = -1
    private var initialStartMinute: Int = -1
    private var initialEndHour: Int = -1
    private var initialEndMinute: Int = -1

    private var binding: WheelPickerBinding

    /**
     * Example at 14:37: remainingHours runs "14" to "23" (10 items), remainingMinutes "37" to "59"
     * (23 items) and allMinutes "00" to "59".
     */
    private val remainingHours = mutableListOf<String>()
    private val remainingMinutes = mutableListOf<String>()
    private val allMinutes = mutableListOf<String>()

    /**
     * The last hour index each listener handled, used to skip reloading the minute wheel when the
     * same index is reported again.
     */
    private var selectedStartHour = 0
    private var selectedEndHour = 0

    private val wheelStyleConfig: (WheelView) -> Unit = { wheel ->
        wheel.apply {
            setVisibleItems(6)
            setLineSpacing(context.dpToPxInt(28))
            textSize = context.dpToPxRounded(26).toFloat()
            setTypeface(Typeface.DEFAULT_BOLD, false)
            setSelectedTextColor(context.getColor(R.color.wheel_selected_text))
        }
    }

    init {
        View.inflate(context, R.layout.wheel_picker, this)
        binding = WheelPickerBinding.bind(this)

        listOf(
            binding.wvStartH,
            binding.wvStartM,
            binding.wvEndH,
            binding.wvEndM
        ).forEach { wheelStyleConfig(it) }

        populateWheels()
    }

    /**
     * Equal times also count as invalid. For example, a start of 09:30 and an end of 09:15 gives
     * endTime below startTime, so a toast is shown, the end wheels are recoloured and false is
     * returned.
     */
    fun validateTimeRange(): Boolean {
        val valid = startTime < endTime
        if (!valid) {
            OcegToast.showMessage("结束时间不能早于开始时间")
            applySelectedTextColor()
        }
        return valid
    }

    /**
     * Rebuilds all three lists from the clock on every call, so a later call drops the hours and
     * minutes that have already passed.
     */
    fun populateWheels() {
        remainingHours.clear()
        remainingMinutes.clear()
        allMinutes.clear()

        val now = System.currentTimeMillis()
        val currentHour = DateHelper.getHour(now)
        val currentMinute = DateHelper.getMinute(now)

        // Populate remaining hours and minutes based on current time
        for (hour in currentHour until hoursPerDay) {
            remainingHours.add(CalendarUtils.padTwoDigits(hour))
        }
        for (minute in currentMinute until minutesPerHour) {
            remainingMinutes.add(CalendarUtils.padTwoDigits(minute))
        }

        // Populate all minutes
        for (minute in 0 until minutesPerHour) {
            allMinutes.add(CalendarUtils.padTwoDigits(minute))
        }

        // The start minutes begin as the remaining ones, which assumes the current hour is
        // selected; the listener below swaps them when another hour is chosen.
        binding.wvStartH.setData(remainingHours)
        binding.wvStartM.setData(remainingMinutes)

        // Restore initial start time hour/minute if they have been set
        if (initialStartHour != -1) {
            binding.wvStartH.setSelectedPosition(
                remainingHours.indexOf(CalendarUtils.padTwoDigits(initialStartHour)),
                false
            )
            binding.wvStartM.setSelectedPosition(
                remainingMinutes.indexOf(CalendarUtils.padTwoDigits(initialStartMinute)),
                false
            )
        }

        binding.wvEndH.setData(remainingHours)
        binding.wvEndM.setData(allMinutes)

        // Restore initial end time hour/minute if they have been set
        if (initialEndHour != -1) {
            binding.wvEndH.setSelectedPosition(
                remainingHours.indexOf(CalendarUtils.padTwoDigits(initialEndHour)),
                false
            )
            binding.wvEndM.setSelectedPosition(
                allMinutes.indexOf(CalendarUtils.padTwoDigits(initialEndMinute)),
                false
            )
        }

        // Index 0 is the current hour, which offers only its remaining minutes; every later hour
        // offers all 60. In the 14:37 example, picking "17" (index 3) loads "00" to "59".
        binding.wvStartH.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, index: Int) {
                if (selectedStartHour == index) {
                    return
                }
                selectedStartHour = index
                if (index == 0) {
                    binding.wvStartM.setData(remainingMinutes)
                } else {
                    binding.wvStartM.setData(allMinutes)
                }
            }
        })

        // Mirrors the start listener for the end wheels, tracked by selectedEndHour.
        binding.wvEndH.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, index: Int) {
                if (selectedEndHour == index) {
                    return
                }
                selectedEndHour = index
                if (index == 0) {
                    binding.wvEndM.setData(remainingMinutes)
                } else {
                    binding.wvEndM.setData(allMinutes)
                }
            }
        })
    }

    /**
     * This mutates the given calendar in place and zeroes seconds and milliseconds.
     */
    fun applyTime(calendar: Calendar, hour: Int, minute: Int) {
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * Positions are selected only once allMinutes is filled, but the values are kept either way
     * for populateWheels. The end minute is always looked up in allMinutes.
     */
    fun setInitialEndTime(endHour: Int, endMinute: Int) {
        initialEndHour = endHour
        initialEndMinute = endMinute
        if (allMinutes.isNotEmpty()) {
            // Find indices for hour and minute in the respective lists
            val endHourIndex =
                remainingHours.indexOf(CalendarUtils.padTwoDigits(endHour))
            val endMinuteIndex = allMinutes.indexOf(CalendarUtils.padTwoDigits(endMinute))

            binding.wvEndH.setSelectedPosition(endHourIndex, false)
            binding.wvEndM.setSelectedPosition(endMinuteIndex, false)
        }
    }

    /**
     * An hour index above 0 is a later hour and takes all minutes; index 0 keeps the remaining
     * minutes. The minute list is swapped in before any position is selected, because the minute
     * index is computed against it. selectedStartHour is synced so the listener does not reload
     * the list.
     */
    fun setInitialStartTime(startHour: Int, startMinute: Int) {
        initialStartHour = startHour
        initialStartMinute = startMinute
        if (remainingMinutes.isNotEmpty()) {
            // Find indices for hour and minute in the respective lists
            val startHourIndex = remainingHours.indexOf(CalendarUtils.padTwoDigits(startHour))
            val startMinutes = if (startHourIndex > 0) allMinutes else remainingMinutes
            val startMinuteIndex = startMinutes.indexOf(CalendarUtils.padTwoDigits(startMinute))

            selectedStartHour = if (startHourIndex > 0) startHourIndex else 0
            binding.wvStartM.setData(startMinutes)
            binding.wvStartH.setSelectedPosition(startHourIndex, false)
            binding.wvStartM.setSelectedPosition(startMinuteIndex, false)
        }
    }

    /**
     * Only the end wheels are recoloured, which marks the end time as the wrong value.
     */
    fun applySelectedTextColor() {
        binding.wvEndM.setSelectedTextColor(context.getColor(R.color.error_text))
        binding.wvEndH.setSelectedTextColor(context.getColor(R.color.error_text))
    }

    /**
     * Parses the selected strings and falls back to 0 for a missing or non-numeric item. It then
     * places that time on today's date with seconds zeroed, recomputing from the wheels on each
     * access.
     */
    private val startTime: Long
        get() {
            val calendar = DateHelper.toCalendar(DateHelper.now())
            applyTime(
                calendar,
                (binding.wvStartH.selectedItem as String?)?.toIntOrNull() ?: 0,
                (binding.wvStartM.selectedItem as String?)?.toIntOrNull() ?: 0
            )
            return calendar.timeInMillis
        }

    private val endTime: Long
        get() {
            val calendar = DateHelper.toCalendar(DateHelper.now())
            applyTime(
                calendar,
                (binding.wvEndH.selectedItem as String?)?.toIntOrNull() ?: 0,
                (binding.wvEndM.selectedItem as String?)?.toIntOrNull() ?: 0
            )
            return calendar.timeInMillis
        }

    /**
     * Start and end in epoch milliseconds. Nothing here checks their order; validateTimeRange does
     * that.
     */
    val selectTime: Pair<Long, Long>
        get() = Pair(startTime, endTime)
}
