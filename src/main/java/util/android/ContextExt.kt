/*
 * Small Android helpers for color lookup, today's date for the calendar view, dp and sp to pixel
 * conversion, and the hour and minute of a timestamp.
 */
package util.android

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.ColorRes
import com.haibin.calendarview.Calendar
import org.joda.time.Period
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import kotlin.math.roundToInt

/**
 * Both color helpers pass an optional theme, null by default, to Resources.getColor.
 */
fun Context.contextColor(@ColorRes id: Int, theme: Resources.Theme? = null) = resources.getColor(id, theme)
fun Resources.color(@ColorRes id: Int, theme: Resources.Theme? = null) = getColor(id, theme)


/**
 * Copies only year, month and day from the current time. The month is one-based, as the
 * calendar view library expects.
 */
fun today() = Calendar().apply {
    val cl = java.util.Calendar.getInstance()
    year = cl[YEAR]
    month = cl[MONTH] + 1
    day = cl[DAY_OF_MONTH]
}

/**
 * Rounds to the nearest pixel; for example, 3dp at density 2.75 is 8.25, which gives 8.
 */
fun Resources.dpToPx(dp: Float) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp, displayMetrics
).roundToInt()

fun Resources.dpToPx(dp: Int) = dpToPx(dp.toFloat())

/**
 * Unlike dpToPx, the sp result stays an unrounded Float.
 */
fun Resources.spToPx(sp: Int): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    sp.toFloat(), displayMetrics
)

/**
 * Uses the default time zone and keeps only hour and minute, so 14:35:20 gives 14 hours 35
 * minutes, with the seconds dropped.
 */
fun timeOfDayPeriod(taskTime: Long): Period {
    val cl = java.util.Calendar.getInstance()
    cl.timeInMillis = taskTime
    return Period.hours(cl[HOUR_OF_DAY]).withMinutes(cl[MINUTE])
}
