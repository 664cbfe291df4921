package date

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates and times of the schedule, from millisecond timestamps in the default time zone. Months
 * are 1-based.
 */
object DateHelper {

    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    @JvmStatic
    fun toCalendar(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

    @JvmStatic
    fun getYear(time: Long): Int = toCalendar(time)[Calendar.YEAR]

    @JvmStatic
    fun getMonth(time: Long): Int = toCalendar(time)[Calendar.MONTH] + 1

    @JvmStatic
    fun getDay(time: Long): Int = toCalendar(time)[Calendar.DAY_OF_MONTH]

    @JvmStatic
    fun getHour(time: Long): Int = toCalendar(time)[Calendar.HOUR_OF_DAY]

    @JvmStatic
    fun getMinute(time: Long): Int = toCalendar(time)[Calendar.MINUTE]

    @JvmStatic
    fun isToday(time: Long): Boolean {
        val day = toCalendar(time)
        val today = toCalendar(now())
        return day[Calendar.YEAR] == today[Calendar.YEAR] && day[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR]
    }

    /** For example 2024年3月5日. */
    @JvmStatic
    fun formatDate(time: Long): String = pattern("yyyy年M月d日", time)

    /** The date with its weekday, for example 3月5日 星期二. */
    @JvmStatic
    fun formatWeekDate(time: Long): String = pattern("M月d日 EEEE", time)

    /** For example 09:05. */
    @JvmStatic
    fun formatTime(time: Long): String = pattern("HH:mm", time)

    private fun pattern(pattern: String, time: Long) = SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))
}
