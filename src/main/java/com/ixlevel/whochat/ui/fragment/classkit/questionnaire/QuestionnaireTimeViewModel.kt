/*
 * Keeps a time picker's day, hour and minute choices in step with the clock. A loop started in
 * init reads the time every second, publishes it as HH:mm in currentTime and passes it to
 * updateTime. updateTime compares it with the last stored date, hour and minute. It then emits a
 * TimeModel in timeState, tagged with which level changed, so hours and minutes already past today
 * drop out of the lists.
 */
package com.ixlevel.whochat.ui.fragment.classkit.questionnaire

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class QuestionnaireTimeViewModel : ViewModel() {
    /**
     * Full unfiltered lists, "00" to "23" and "00" to "59", used when a higher level changes.
     */
    val hourOptions: List<String> = buildHourLabels()
    val minuteOptions: List<String> = buildMinuteLabels()
    val currentTime = MutableStateFlow("")
    var job: Job? = null

    /**
     * Last seen clock values. They are -1 until the first tick, so availableHours and
     * availableMinutes return full lists before then.
     */
    private var minute: Int = -1
    private var hour: Int = -1
    private var date: String? = ""
    val spareState1 = MutableStateFlow<Any?>(null)
    val spareState2 = MutableStateFlow<Any?>(null)
    val spareState3 = MutableStateFlow<Any?>(null)
    private val _timeState = MutableStateFlow<TimeModel?>(null)
    val timeState get() = _timeState as StateFlow<TimeModel?>

    /**
     * Stays below every field the loop touches, because on the main thread the loop's first pass
     * can run at once and read _timeState.
     */
    init {
        startListeningTimeChanges()
    }

    val availableHours: List<String>
        get() {
            return buildHourLabels(hour)
        }

    val availableMinutes: List<String>
        get() {
            return buildMinuteLabels(minute)
        }

    /**
     * Only the first matching check runs per call, in the order date, hour, minute, so one tick
     * yields at most one event. A call where nothing changed leaves timeState as it is. The first
     * call filters from the given time, e.g. 14:37 gives hours 14..23 and minutes 37..59.
     */
    fun updateTime(
        newDate: String,
        newHour: Int,
        newMinute: Int,
    ) {
        //初始化
        if (_timeState.value == null) {
            date = newDate
            hour = newHour
            minute = newMinute
            val daysRes = buildDateLabels()
            val hoursRes = buildHourLabels(newHour)
            val minutesRes = buildMinuteLabels(newMinute)
            _timeState.value = TimeModel(daysRes, hoursRes, minutesRes, "event_time_init")

            return
        }

        //天改变的
        if (newDate != date) {
            date = newDate
            hour = newHour
            minute = newMinute
            // A new day rebuilds 90 days from today and restores the full hour and minute lists.
            val daysRes = buildDateLabels()
            val hoursRes = hourOptions
            val minutesRes = minuteOptions
            _timeState.value = TimeModel(daysRes, hoursRes, minutesRes, "event_days_change")
            return
        }

        //小时改变的
        if (newHour != hour) {
            hour = newHour
            minute = newMinute
            val hoursRes = buildHourLabels(newHour)
            val daysRes = _timeState.value?.days ?: buildDateLabels()
            // A new hour keeps the existing days but resets minutes to the full list, not to those
            // from newMinute.
            val minutesRes = minuteOptions
            _timeState.value = TimeModel(daysRes, hoursRes, minutesRes, "event_hours_change")
            return
        }

        //分钟改变的
        if (newMinute != minute) {
            minute = newMinute
            val minutesRes = buildMinuteLabels(newMinute)
            // Days and hours are reused from the current state, so only the minute list shrinks.
            val daysRes = _timeState.value?.days ?: buildDateLabels()
            val hoursRes = _timeState.value?.hours ?: buildHourLabels(newHour)
            _timeState.value = TimeModel(daysRes, hoursRes, minutesRes, "event_minutes_change")
            return
        }
    }

    // 构建小时文本
    fun buildHourLabels(min: Int = 0) =
        (0..23).mapNotNull {
            // Keeps values at or above min: min 22 gives "22", "23"; a min above 23 gives an empty
            // list, and a negative one gives all 24.
            if (it >= min) {
                "%02d".format(it)
            } else {
                null
            }
        }

    // 构建分钟文本
    fun buildMinuteLabels(min: Int = 0) =
        (0..59).mapNotNull {
            if (it >= min) {
                "%02d".format(it)
            } else {
                null
            }
        }

    /**
     * Month holds Calendar.MONTH, which counts from 0, while formatVal uses the 1-based MM
     * pattern, so March is month 2 but "03" in the text.
     */
    fun buildDateLabels(): List<TimeModel.DateModel> {
        val calendar = Calendar.getInstance()
        val dayFormat = SimpleDateFormat("dd", Locale.getDefault())
        val monthFormat = SimpleDateFormat("MM", Locale.getDefault())
        return List(90) { // 生成接下来三个月
            val day = dayFormat.format(calendar.time)
            val month = monthFormat.format(calendar.time)
            val formattedDate =
                "$month\u6708$day\u65e5" // 格式化日期，"\u65e5" 是中文日字符
            TimeModel.DateModel(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                formattedDate,
            ).apply {
                // Advances the shared calendar only after the entry is built from it, so the first
                // entry is today.
                calendar.add(Calendar.DATE, 1)
            }
        }
    }

    /**
     * Does nothing while timeState is still null, since copy runs only on a non-null value.
     */
    fun setHours(data: List<String>) {
        _timeState.value = _timeState.value?.copy(hours = data)
    }

    fun setMinutes(data: List<String>) {
        _timeState.value = _timeState.value?.copy(minutes = data)
    }

    data class TimeModel(
        val days: List<DateModel>,
        val hours: List<String>,
        val minutes: List<String>,
        val changeLevel: String,
        val isUserChanged: Boolean = false,
    ) {
        companion object {
            val SIZE = 8
        }

        data class DateModel(
            val year: Int,
            val month: Int,
            val date: Int,
            val formatVal: String,
        )
    }

    fun startListeningTimeChanges() {
        job =
            viewModelScope.launch {
                // Runs until the job or viewModelScope is cancelled. Each pass reads one Calendar,
                // so the date, hour, minute and HH:mm text all come from the same instant.
                while (true) {
                    val currentCalendar = Calendar.getInstance()
                    val dateText =
                        "${SimpleDateFormat("MM", Locale.getDefault()).format(currentCalendar.time)}\u6708${
                            SimpleDateFormat(
                                "dd",
                                Locale.getDefault(),
                            ).format(currentCalendar.time)
                        }\u65e5"
                    val hour = currentCalendar.get(Calendar.HOUR_OF_DAY)
                    val minute = currentCalendar.get(Calendar.MINUTE)
                    updateTime(newDate = dateText, newHour = hour, newMinute = minute)

                    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val formattedTime = timeFormat.format(currentCalendar.time)
                    currentTime.value = formattedTime

                    delay(1000)
                }
            }
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }
}
