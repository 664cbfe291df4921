/*
 * Counts call seconds on the main thread, emitting each formatted count to the view model's
 * speakingDur, until release() clears the handler.
 */
package com.ixlevel.whochat.imlib.rtc

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.garbetra.rtc.utils.formatCallingTime

class SpeakingTimer(private val callV2ViewModel: CallV2ViewModel) {

    private var callingTime: Int = 0


    private val timerHandler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            callingTime += 1
            callV2ViewModel.speakingDur.tryEmit(callingTime.formatCallingTime())

            val uptimeMillis = SystemClock.uptimeMillis()
            // Aligns ticks to whole uptime seconds: at uptime 12345 ms the remainder is 345, so
            // the delay is 655 and the next tick fires at 13000.
            val delayMillis = 1000 - uptimeMillis % 1000

            // Schedule the next invocation of this runnable
            timerHandler.postAtTime(this, uptimeMillis + delayMillis)
        }
    }



    fun start() {
        timerHandler.post(ticker)
    }

    fun release() {
        timerHandler.removeCallbacksAndMessages(null)
    }

}
