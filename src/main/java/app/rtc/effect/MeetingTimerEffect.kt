/*
 * Counts meeting seconds on the main thread and reports them as a clock string. The shown value is
 * the seconds between the two constructor timestamps plus one per tick since start. Each tick
 * reposts itself on the next whole uptime second. Stop clears pending ticks and drops the handler,
 * so a later start builds a new one.
 */
package app.rtc.effect

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

class MeetingTimerEffect(
    startMeetingTime: Long, endMeetingTime: Long,
    onTimeChanged: (String) -> Unit,
) {
    /**
     * Timestamps are milliseconds, e.g. 0 and 90_000 give 90.
     */
    val perMeetingTime: Int = ((endMeetingTime - startMeetingTime) / 1000).toInt()
    private val timerTask: Runnable = object : Runnable {
        override fun run() {
            curMeetingTime++
            Log.d(
                TAG,
                ">>onChange  curMeetingTime:${curMeetingTime}. perMeetingTime:${perMeetingTime}."
            )
            onTimeChanged(formatTime(curMeetingTime + perMeetingTime))
            val timerTask = this
            val now = SystemClock.uptimeMillis()
            val interval = 1000L
            // Aligns to the next second boundary: at now 12_345 the next run is 13_000. After stop
            // the handler is null and the chain ends.
            handler?.postAtTime(timerTask, now + interval - (now % interval))
        }
    }

    private var curMeetingTime: Int = 0
    private var handler: Handler? = null

    fun start() {
        Log.d(TAG, ">>start")
        if (this.handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // Posting at once makes the first tick fire immediately, already counting one second.
        this.handler!!.post(timerTask)
    }

    fun stop() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    // 格式化会议时间
    // 例如：00:00:00
    private fun formatTime(time: Int): String {
        val hour = time / 3600
        val hourStr = formatzf(hour)
        val minute = (time % 3600) / 60
        val minuteStr = formatzf(minute)
        val second = time % 3600 % 60
        val secondStr = formatzf(second)
        return if (hour == 0) "$minuteStr:$secondStr" else "$hourStr:$minuteStr:$secondStr" // 00:00:00 格式
    }

    private fun formatzf(t: Int): String {
        if (t == 0) return "00"
        return if (t < 10) "0${t}" else "$t"
    }

    companion object {
        private const val TAG = "MeetingTimerEffect"
    }
}
