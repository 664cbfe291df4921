/*
 * Counts call duration on the main thread and publishes it as text to the session's duration flow.
 * Each tick adds one second, formats the total and reschedules itself. start posts the first tick
 * at once, so the display shows 00:01 immediately. stop clears the handler's queue but keeps
 * elapsedSeconds, so a later start resumes the count.
 */
package app.call

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.ixlevel.whochat.rtc.Session

class CallTimer(session: Session) {
    private val handler = Handler(Looper.getMainLooper())
    private var elapsedSeconds = 0
    private val tickTask = object : Runnable {
        override fun run() {
            elapsedSeconds++
            session.durationFlow.value = formatTime(elapsedSeconds)

            // Schedule the next tick at the start of the next whole second
            val now = SystemClock.uptimeMillis()
            // Rounds up to the next multiple of 1000 ms, never to the same instant: now 12345
            // gives 13000, and now 13000 gives 14000.
            val next = now + (1000 - now % 1000)
            handler.postAtTime(this, next)
        }
    }

    /**
     * 3725 seconds splits into 1 h, 2 min and 5 s, giving 01:02:05. Under an hour the hours field
     * is dropped, so 125 gives 02:05.
     */
    private fun formatTime(seconds: Int): String {
        val hours = seconds / 3600
        val remainder = seconds % 3600
        val minutes = remainder / 60
        val secs = remainder % 60
        val mm = twoDigits(minutes)
        val ss = twoDigits(secs)
        return when {
            hours != 0 -> {
                val hh = twoDigits(hours)
                "$hh:$mm:$ss"
            }
            else -> "$mm:$ss"
        }
    }

    private fun twoDigits(num: Int): String {
        return when {
            num == 0 -> "00"
            num < 10 -> "0$num"
            else -> num.toString()
        }
    }

    fun stop(){
        handler.removeCallbacksAndMessages(null)
    }
    fun start() {
        handler.post(tickTask)
    }
}
