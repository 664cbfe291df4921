/*
 * Reads calendar fields from millisecond timestamps in the default time zone and answers
 * relative-time questions for display. The five-minute and one-day checks use fixed millisecond
 * spans. The today, yesterday and seven-day checks use Calendar field arithmetic.
 */
package app.permission2

import android.util.Log
import app.socket.SocketLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** 当前本地时间戳（毫秒） */
fun now(): Long = System.currentTimeMillis()

/** 时间戳(ms）转年份 */
fun year(timestamp: Long): Int {
    val cal = Calendar.getInstance().apply { timeInMillis = timestamp }
    return cal[Calendar.YEAR]
}

/** 时间戳(ms）转月份（1-12） */
fun month(timestamp: Long): Int {
    val cal = Calendar.getInstance().apply { timeInMillis = timestamp }
    // Calendar months start at 0, so January returns 1.
    return cal[Calendar.MONTH] + 1
}

/** 时间戳(ms）转天（1-31） */
fun dayOfMonth(timestamp: Long): Int {
    val cal = Calendar.getInstance().apply { timeInMillis = timestamp }
    return cal[Calendar.DAY_OF_MONTH]
}

/** 当前年份 */
fun currentYear(): Int = year(now())

/** 当前月份（1-12） */
fun currentMonth(): Int = month(now())

/** 当前天（1-31） */
fun currentDay(): Int = dayOfMonth(now())

/** 在指定时间基础上增加或减少天数 */
fun addDays(timestamp: Long, days: Int): Long {
    val cal = Calendar.getInstance().apply {
        time = Date(timestamp)
        add(Calendar.DAY_OF_MONTH, days)
    }
    return cal.timeInMillis
}

/** 是否在1天内 */
fun isWithinOneDay(timestamp: Long): Boolean {
    // The bound is inclusive, and a future timestamp gives a negative difference, so it also
    // counts as within the span.
    return System.currentTimeMillis() - timestamp <= 1000L * 60 * 60 * 24
}


/** 是否在5分钟内 */
fun isWithinFiveMinutes(timestamp: Long): Boolean {
    SocketLog.logDebug("time:$timestamp;  current:${System.currentTimeMillis()}")
    return System.currentTimeMillis() - timestamp <= 1000L * 60 * 5
}

/** 是否是今年 */
fun isThisYear(timestamp: Long): Boolean {
    return year(timestamp) == currentYear()
}

/** 在7天内 */
fun isWithinSevenDays(timestamp: Long): Boolean {
    // Stays true up to exactly seven calendar days after the timestamp; Calendar.add keeps the
    // local clock time across daylight-saving changes.
    return now() <= addDays(timestamp, 7)
}

/** 是否是今天 */
fun isToday(timestamp: Long): Boolean {
    return year(timestamp) == currentYear()
            && month(timestamp) == currentMonth()
            && dayOfMonth(timestamp) == currentDay()
}

/** 是否是昨天 */
fun isYesterday(timestamp: Long): Boolean {
    // Yesterday is today's local date minus one calendar day, compared field by field.
    val yesterday = addDays(now(), -1)
    return year(timestamp) == year(yesterday)
            && month(timestamp) == month(yesterday)
            && dayOfMonth(timestamp) == dayOfMonth(yesterday)
}

/** 格式化时间（默认 MM月dd日 HH:mm），失败时返回null */
fun formatTime(timestamp: Long, pattern: String = "MM月dd日 HH:mm"): String? {
    // An invalid pattern makes SimpleDateFormat throw, and runCatching turns that into a null
    // return.
    val result = runCatching {
        val date = Date(timestamp)
        val formate = SimpleDateFormat(pattern, Locale.getDefault())
        formate.format(date)
    }

    // Logs the failure text, or null when formatting succeeded.
    Log.d("zzz", "timeFormat:${result.exceptionOrNull()?.toString()}")
    return result.getOrNull()
}

/** 格式化日期 */
fun formatDate(ts: Long, pattern: String): String {
    val date = Date(ts)
    // Unlike formatTime, this has no catch, so a bad pattern throws to the caller.
    val formate = SimpleDateFormat(pattern)
    return formate.format(date)
}

/** 取得日期的xx星期 */
fun weekdayName(timestamp: Long): String {
    val cal = Calendar.getInstance().apply {
        time = Date(timestamp)
    }
    val weekday = cal[Calendar.DAY_OF_WEEK]
    // Maps Calendar's day-of-week constants to Chinese weekday names; the else branch returns an
    // empty string.
    return when (weekday) {
        Calendar.MONDAY -> "星期一"
        Calendar.TUESDAY -> "星期二"
        Calendar.WEDNESDAY -> "星期三"
        Calendar.THURSDAY -> "星期四"
        Calendar.FRIDAY -> "星期五"
        Calendar.SATURDAY -> "星期六"
        Calendar.SUNDAY -> "星期日"
        else -> ""
    }
}
