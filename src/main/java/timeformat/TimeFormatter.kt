/*
 * Turns second counts and timestamps into Chinese display strings. Calendar checks and pattern
 * formatting come from imported helpers, and each formatter tries its cases in order, so the first
 * match wins.
 */
package timeformat

import app.permission2.formatDate
import app.permission2.isThisYear
import app.permission2.isToday
import app.permission2.isWithinSevenDays
import app.permission2.isYesterday
import app.permission2.weekdayName

object TimeFormatter {

    /**
     * Hours and minutes both take a ' suffix and zero parts are dropped: 3725 gives 1'2'5'', 3600
     * gives 1', and 0 gives 0''. A negative count such as -5 reaches only the seconds branch and
     * gives -5''.
     */
    fun formatDuration(seconds: Long): String {
        val hours = seconds / 3600              // 获取小时数
        val minutes = (seconds % 3600) / 60     // 取余数后获取分钟数
        val secs = seconds % 60                 // 取余数后获取秒数

        val builder = StringBuilder()

        // 仅当该值大于0时，才拼接后缀（如 "等于0时不显示"）
        if (hours > 0L) {
            builder.append("${hours}'")
        }
        if (minutes > 0L) {
            builder.append("${minutes}'")
        }
        if (secs > 0L || builder.isEmpty()) {
            // 如果是 0 秒且此前的小时/分钟也全都是 0 (为空)，则需要保留默认的 "0''" 显示；
            // 否则在有小时/分钟时（如 "1' "）如果秒数为0就不拼接，避免出现 "1'2' 0''" 的冗余现象
            builder.append("${secs}''")
        }
        return builder.toString()
    }

    fun formatSessionTime(time: Long): String {
        return when {
            isToday(time) -> "今天 ${formatDate(time, "HH:mm")}"
            isYesterday(time) -> "昨天 ${formatDate(time, "HH:mm")}"
            // Dates beyond the seven-day window or from an earlier year fall back to month and
            // day, with no year.
            isWithinSevenDays(time) && isThisYear(time) -> "${weekdayName(time)} ${formatDate(time, "HH:mm")}"
            else -> "${formatDate(time, "MM-dd HH:mm")}"
        }
    }

    fun formatListTime(time: Long): String {
        return when {
            isToday(time) -> "今天 ${formatDate(time, "HH:mm")}"
            isYesterday(time) -> "昨天 ${formatDate(time, "HH:mm")}"
            isWithinSevenDays(time) && isThisYear(time) -> "${weekdayName(time)} ${formatDate(time, "HH:mm")}"
            // Unlike formatSessionTime, this adds the year only for dates outside the current
            // year.
            isThisYear(time) -> formatDate(time, "MM月dd日 HH:mm")
            else -> formatDate(time, "yyyy年MM月dd日 HH:mm")
        }
    }

    fun formatDayLabel(time: Long): String {
        return when {
            isToday(time) -> "今天"
            isYesterday(time) -> "昨天"
            isThisYear(time) -> formatDate(time, "MM月dd日")
            else -> formatDate(time, "yyyy年MM月dd日")
        }
    }

    fun formatRelative(time: Long): String {
        val now = System.currentTimeMillis()
        val diff = now - time
        return when {
            // diff is in milliseconds: up to three minutes gives 刚刚, and up to an hour gives whole
            // minutes, so 600000 gives 10分钟前. A future time gives a negative diff, which also
            // shows 刚刚.
            diff <= 3 * 60 * 1000 -> "刚刚"
            diff <= 60 * 60 * 1000 -> "${diff / (60 * 1000)}分钟前"
            isToday(time) -> "今天 ${formatDate(time, "HH:mm")}"
            isYesterday(time) -> "昨天 ${formatDate(time, "HH:mm")}"
            isThisYear(time) -> formatDate(time, "MM月dd日 HH:mm")
            else -> formatDate(time, "yyyy年MM月dd日 HH:mm")
        }
    }

    /**
     * Pads 0 to 9 with a leading zero, while 10 and above keep all their digits, so 100 stays 100.
     */
    fun padTwo(value: Int): String {
        return if (value == 0) {
            "00"
        } else if (value < 10) {
            "0$value"
        } else {
            value.toString()
        }
    }

    /**
     * Hours are not capped at 24, so 90061 seconds gives 25:01:01.
     */
    fun formatClock(seconds: Int): String {
        val hour = padTwo(seconds / 3600)
        val left = seconds % 3600
        val minute = padTwo(left / 60)
        val second = padTwo(left % 60)
        return "$hour:$minute:$second"
    }

    fun formatShortClock(seconds: Int): String {
        val hour = padTwo(seconds / 3600)
        val left = seconds % 3600
        val minute = padTwo(left / 60)
        val second = padTwo(left % 60)
        // The hour part is dropped only when it pads to 00, so 3599 gives 59:59 and 3600 gives
        // 01:00:00.
        return if (hour == "00") {
            "$minute:$second"
        } else {
            "$hour:$minute:$second"
        }
    }
}
