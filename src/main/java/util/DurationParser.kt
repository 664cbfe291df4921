/*
 * Converts a colon-separated duration string to seconds for the given format, matched
 * case-insensitively. Unknown formats, non-numeric parts and too few parts all yield null.
 */
package util

/**
 * 解析包含时间格式字符串转换为秒数。
 *
 * @receiver 输入的字符串，可能包含时间格式。
 * @param timeUnit 时间格式类型，如 "mm:ss" 或 "hh:mm:ss"。
 * @return 转换后的秒数，如果无法解析则返回 null。
 */
fun String.parseDuration(timeUnit: String): Long? {
    return try {
        when (timeUnit.lowercase()) {
            "s", "ss" -> split(":").map { it.toLong() }[0]
            "mm:ss" -> {
                val parts = split(":").map { it.toLong() }
                val (minutes, seconds) = parts
                // For example, "02:30" gives 2 * 60 + 30 = 150. Any parts after the second are
                // ignored by destructuring.
                minutes * 60L + seconds
            }

            "hh:mm:ss" -> {
                val parts = split(":").map { it.toLong() }
                val (hours, minutes, seconds) = parts
                // For example, "01:02:03" gives 3600 + 120 + 3 = 3723.
                hours * 3600 + minutes * 60 + seconds
            }

            else -> null
        }
    } catch (e: Throwable) {
        null
    }
}
