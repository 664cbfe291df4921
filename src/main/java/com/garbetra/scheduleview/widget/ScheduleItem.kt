package com.garbetra.scheduleview.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import org.joda.time.Period

/**
 * One event block in a ScheduleView. Its colour tells the user's own reply: 1 accepted, 2 declined,
 * anything else pending.
 */
class ScheduleItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val tvContent = TextView(context).apply {
        textSize = 13f
        val pad = (4 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    var startPeriod: Period = Period.ZERO
        private set
    var endPeriod: Period = Period.ZERO
        private set
    var startMillis = 0L
        private set
    var endMillis = 0L
        private set
    private var status = 0

    val isAccept: Boolean
        get() = status == 1

    init {
        addView(tvContent, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setAccept(0)
    }

    fun setStartPeriod(period: Period) { startPeriod = period }

    fun setEndPeriod(period: Period) { endPeriod = period }

    fun setStartMillis(millis: Long) { startMillis = millis }

    fun setEndMillis(millis: Long) { endMillis = millis }

    fun setAccept(status: Int) {
        this.status = status
        when (status) {
            1 -> { setBackgroundColor(Color.parseColor("#3D7EFF")); tvContent.setTextColor(Color.WHITE) }
            2 -> { setBackgroundColor(Color.parseColor("#E0E0E0")); tvContent.setTextColor(Color.GRAY) }
            else -> { setBackgroundColor(Color.parseColor("#DCE8FF")); tvContent.setTextColor(Color.parseColor("#1F4FB8")) }
        }
    }

    /** Whether the view is on screen; the edit view is shown over an item on a long press. */
    fun isShowing(): Boolean = visibility == VISIBLE
}
