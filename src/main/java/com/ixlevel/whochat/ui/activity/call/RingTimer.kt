/*
 * Plays a ring sound and counts ticks on the main looper, ending the current call on the sixtieth
 * tick. start posts a self-rescheduling ticker and starts the sound. The sixtieth tick shows a
 * notification, sends a close and closes the call. release frees the player and clears the
 * handler, which is the only thing that stops the ticking.
 */
package com.ixlevel.whochat.ui.activity.call

import com.ixlevel.whochat.imlib.rtc.LaunchType
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.ixlevel.whochat.R
import com.garbetra.imcore.enums.CallType
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.notification.NotificationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RingTimer {
    private var callingTime = 0
    private var soundPlayer = SoundPlayer()
    private val timerHandler: Handler = Handler(Looper.getMainLooper())
    private var ticker: Runnable = object : Runnable {
        override fun run() {
            callingTime += 1
            // Exact equality makes the timeout branch run once; ticks keep coming until release.
            if (callingTime == 60) {
                Call.getCall()?.let { call ->
                    call.getRoomInfo()?.let {
                        showTimeoutNotification(it)
                    }
                    Call.sendClose(
                        call.getRoomInfo(),
                        if (call.getRoomInfo()?.callingType == LaunchType.VIDEO) CallType.VideoOffer else CallType.AudioOffer,
                        CallRoom.CallStatus.Calling
                    )
                    call.close()
                }
            }
            // schedule the next tick on the next whole second
            val curTime = SystemClock.uptimeMillis()
            // At uptime 12345 ms this is 655, so the next tick lands at 13000.
            val nextTick = 1000L - (curTime % 1000L)
            timerHandler.postAtTime(this, curTime + nextTick)
        }
    }

    private fun showTimeoutNotification(info: CallRoomInfo) {
        // The lookup runs on IO; this scope isn't kept, so release won't cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            IMCenter.getInstance().userManager.getUserInfoAsync(info.t)?.also {
                NotificationUtils.updateCallNotification(it, info.sid, info.t)
            }
        }
    }


    fun start(context: Context) {
        timerHandler.post(ticker)
        soundPlayer.play(context, R.raw.audio_message, -1)
    }

    fun release() {
        soundPlayer.stop(R.raw.audio_message)
        soundPlayer.release()
        // A null token removes every pending callback, including the ticker.
        timerHandler.removeCallbacksAndMessages(null)
    }
}
