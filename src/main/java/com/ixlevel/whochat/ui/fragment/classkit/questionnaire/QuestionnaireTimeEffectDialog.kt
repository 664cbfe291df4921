/*
 * Lets the user pick a date, hour and minute on three styled wheels and publishes the choice as a
 * questionnaire end time. The wheels are filled from the injected view model's timeState flow. The
 * day and hour listeners then swap the hour and minute lists between the view model's available
 * and Options lists, based on whether the first day (and first hour) is picked, and push each new
 * list back through setHours and setMinutes. Tapping next turns the chosen items into a label and
 * epoch milliseconds, emits them on FlowEventBus and dismisses.
 */
package com.ixlevel.whochat.ui.fragment.classkit.questionnaire

import android.content.DialogInterface
import android.graphics.Typeface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixlevel.whochat.databinding.DialogFragmentQuestionnaireTimeEffectBinding
import app.dialog.FullScreenDialogFragment
import app.extensions.dpToPxInt
import app.extensions.dpToPxRounded
import app.res2.ColorRes
import app.util4.setThrottledClickListener
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.zyyoona7.wheel.WheelView
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter
import com.zyyoona7.wheel.listener.OnItemSelectedListener
import java.util.Calendar
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class QuestionnaireTimeEffectDialog : FullScreenDialogFragment<DialogFragmentQuestionnaireTimeEffectBinding>(DialogFragmentQuestionnaireTimeEffectBinding::inflate) {

    private val viewModel: QuestionnaireTimeViewModel by inject()

    /**
     * Positions last reported by each wheel's listener. The day and hour listeners read them
     * before overwriting them, so while a branch is being chosen they still hold the previous
     * choice.
     */
    private var selectedDayIndex = 0
    private var selectedHourIndex = 0
    private var selectedMinuteIndex = 0

    /**
     * Shared look applied to all three wheels in initView: five visible rows, dp-based spacing and
     * text size, a curved wheel, bold text and a tinted selected row.
     */
    private val wheelStyle: (WheelView) -> Unit = { wheel ->
        wheel.visibleItems = 5
        wheel.lineSpacing = wheel.context.dpToPxInt(24)
        wheel.textSize = wheel.context.dpToPxRounded(17).toFloat()
        wheel.setCurved(true)
        wheel.setTypeface(Typeface.DEFAULT_BOLD, false)
        wheel.selectedTextColor = wheel.context.getColor(ColorRes.selectedText)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The indices go back to 0 on dismiss, so the next selection on this instance starts from
        // the first-day rules. The wheels' own positions are not touched here.
        selectedDayIndex = 0
        selectedHourIndex = 0
        selectedMinuteIndex = 0
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // The collection restarts whenever the lifecycle returns to CREATED. Because filled is
            // declared inside the block, each restart refills the wheels from the first non-null
            // state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // "event_time_init" fills the wheels, as does the first state seen by this
                // collection; null states and later change levels are ignored.
                var filled = false
                viewModel.timeState.collect { timeUtilModel ->
                    when {
                        timeUtilModel == null -> Unit
                        !filled || timeUtilModel.changeLevel == "event_time_init" -> {
                            filled = true
                            // The day wheel shows each day's formatVal, and the next button later
                            // maps the selected text back to its day object by that same string.
                            binding.wvDay.setData(timeUtilModel.days.map { it.formatVal })
                            binding.wvHours.setData(timeUtilModel.hours)
                            binding.wvMinutes.setData(timeUtilModel.minutes)
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        binding.ivBarClose.setThrottledClickListener(800L) {
            dismiss()
        }
        wheelStyle(binding.wvDay)
        wheelStyle(binding.wvHours)
        wheelStyle(binding.wvMinutes)

        binding.wvDay.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, position: Int) {
                // Picking the first day swaps in availableHours and availableMinutes, whatever day
                // was picked before.
                if (position == 0) {
                    binding.wvHours.setSelectedPosition(0) // 重置小时选择为第一项
                    val hours = viewModel.availableHours
                    viewModel.setHours(hours) // 更新ViewModel
                    binding.wvHours.setData(hours)

                    // 同时更新分钟轮
                    binding.wvMinutes.setSelectedPosition(0) // 重置分钟选择为第一项
                    val minutes = viewModel.availableMinutes
                    viewModel.setMinutes(minutes) // 更新ViewModel
                    binding.wvMinutes.setData(minutes)
                } else {
                    // 之前选中第一项时，重置小时和分钟轮
                    if (selectedDayIndex == 0){
                        binding.wvHours.setSelectedPosition(0)
                        // For example, moving from day 0 to day 2 loads hourOptions and
                        // minuteOptions. Moving from day 2 to day 3 leaves both wheels as they
                        // are, because selectedDayIndex is already 2.
                        val hours = viewModel.hourOptions
                        viewModel.setHours(hours)
                        binding.wvHours.setData(hours)

                        binding.wvMinutes.setSelectedPosition(0)
                        val minutes = viewModel.minuteOptions
                        viewModel.setMinutes(minutes)
                        binding.wvMinutes.setData(minutes)
                    }
                    // 否则保留当前小时和分钟的选择
                }
                // Assigned last, because both branches above must compare against the previous day
                // position.
                selectedDayIndex = position // 更新选择的日期索引
            }

        })

        binding.wvHours.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, position: Int) {
                // Minutes switch to availableMinutes only when the first day and first hour are
                // both picked. On day 0, moving from hour 0 to 3 loads minuteOptions, while moving
                // from hour 3 to 5, or any hour change on day 2, leaves minutes alone.
                if (position == 0 && selectedDayIndex == 0) {
                    binding.wvMinutes.setSelectedPosition(0) // 重置分钟选择为第一项
                    val minutes = viewModel.availableMinutes
                    viewModel.setMinutes(minutes) // 更新ViewModel
                    binding.wvMinutes.setData(minutes)
                } else {
                    // 检查日期和小时的前一个选择
                    if (selectedDayIndex == 0 && selectedHourIndex == 0) {
                        // 日期和小时之前都选中第一项时，重置分钟轮
                        binding.wvMinutes.setSelectedPosition(0)
                        val minutes = viewModel.minuteOptions
                        viewModel.setMinutes(minutes)
                        binding.wvMinutes.setData(minutes)
                    }
                }
                selectedHourIndex = position // 更新选择的小时索引
            }

        })

        binding.wvMinutes.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: ArrayWheelAdapter<*>, position: Int) {
                // The minute index is recorded, but no listener branches on it.
                selectedMinuteIndex = position // 更新选择的分钟索引
            }

        })
        binding.tvNext.setThrottledClickListener(800L) {
            lifecycleScope.launch {
                // Without a state there is nothing to map the day text onto, so the tap does
                // nothing.
                val timeModel = viewModel.timeState.value ?: return@launch
                // The time is read from the wheels' own items: a tick may have replaced the state's
                // lists since the wheels were filled. A day no longer listed or a non-numeric hour
                // or minute throws here and is swallowed, so nothing is emitted and the dialog
                // stays open.
                runCatching {
                    val yearDate = timeModel.days.first { it.formatVal == binding.wvDay.selectedItem }
                    val hour = binding.wvHours.selectedItem as String
                    val minute = binding.wvMinutes.selectedItem as String
                    // Only year through minute are set; the remaining fields keep the current time
                    // from getInstance.
                    val calendar = Calendar.getInstance().apply {
                        set(yearDate.year, yearDate.month, yearDate.date, hour.toInt(), minute.toInt())
                    }
                    // With wheel items "09" and "05", the label is the day's formatVal followed by
                    // " 09:05", and the calendar gets hour 9 and minute 5.
                    val pair = Pair("${yearDate.formatVal} $hour:$minute", calendar.timeInMillis)
                    FlowEventBus.emit("event_questionnaire_end_time", pair)
                    // dismissAllowingStateLoss lets the dismiss go through even if this coroutine
                    // runs after the fragment's state has been saved.
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
