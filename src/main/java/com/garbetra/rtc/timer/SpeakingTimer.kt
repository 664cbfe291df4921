/*
 * Counts call seconds on the main looper and emits the formatted count to the view model's
 * speakingDur on each tick. start posts the ticker once, each run schedules the next one, and
 * release removes all pending callbacks.
 */
package com.garbetra.rtc.timer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.garbetra.rtc.utils.formatCallingTime
import com.garbetra.rtc.vm.CallV2ViewModel

/**
 * description:  计时器
 */
class SpeakingTimer(private val callV2ViewModel: CallV2ViewModel) {

    /**
     * Elapsed seconds; release does not reset it, so a start after release keeps counting from the
     * old value.
     */
    private var callingTime = 0

    private val timerHandler = Handler(Looper.getMainLooper())

    private val ticker = object : Runnable {

        override fun run() {
            callingTime++
            callV2ViewModel.speakingDur.tryEmit(callingTime.formatCallingTime())
            var delay = 1000 //延迟循环1s
            val elapsedRealtime = SystemClock.uptimeMillis()
            // Aligns the next tick to a whole second of uptime: at 12345 ms, 12345 % 1000 = 345,
            // so the next tick is 12345 + 655 = 13000.
            val nextUpdateTime =
                elapsedRealtime + (delay - elapsedRealtime % delay) //调用定时时刻，elapsedRealtime % delay 获取时刻对应毫秒部分
            // handler自带方法实现定时器
            timerHandler.postAtTime(this, nextUpdateTime) //block延迟delay，时间对齐
        }
    }

    fun start() {
        // The first tick runs right away, so the display shows 1 second before a full second has
        // passed.
        timerHandler.post(ticker)
    }

    fun release() {
        timerHandler.removeCallbacksAndMessages(null)
    }

}
