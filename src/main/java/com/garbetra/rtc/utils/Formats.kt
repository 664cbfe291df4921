/*
 * Extension functions that format a count of seconds as a call timer with two-digit fields,
 * leaving out hours when zero: 3725 gives "01:02:05", and 125 gives "02:05".
 */
package com.garbetra.rtc.utils

/**
 * 时间格式化：mm:ss 或 HH:mm:ss
 */
fun Int.formatCallingTime(): String {

    val hours = this / 3600

    val h = hours.formatIt()

    val minute = (this % 3600) / 60

    val m = minute.formatIt()

    val second = (this % 3600) % 60

    val s = second.formatIt()

    return if (hours == 0) "$m:$s" else "$h:$m:$s"
}

private fun Int.formatIt(): String {
    return when {
        this == 0 -> {
            "00"
        }

        this < 10 -> {
            "0${this}"
        }

        else -> {
            this.toString()
        }
    }
}
