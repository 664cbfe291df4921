/*
 * Counts down on a background dispatcher and calls onTimeout only if the count finishes without
 * being cancelled. stop and destroy cancel the main scope, so the completion handler sees a
 * cancellation cause and skips the callback.
 */
package com.ixlevel.whochat.rtcroom.effect

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion

// 呼叫倒计时（从60开始），正常结束后回调 onTimeout
class CallingEffectRunnable(
    uid: String,
    private val serverTime: Long,
    private val inviteTime: Long,
    val isSelfInvite: Boolean,
    private val onTimeout: () -> Unit,
) : Runnable {

    private var stopped = false
    private val scope = MainScope()

    override fun run() {
        // This is the whole seconds between invite time and server time, clamped at 0. For
        // example, 5000 ms gives 5, so the loop emits 60 down to 5 with a one-second delay after
        // each value.
        var duration = ((inviteTime - serverTime) / 1000).toInt()
        if (duration < 0) {
            duration = 0
        }
        flow {
            for (i in 60 downTo duration) {
                if (stopped) {
                    return@flow
                }

                emit(i)

                if (i != 0) {
                    delay(1000)
                }
            }
        }.flowOn(Dispatchers.Default)
            .map {}
            .onCompletion {
                if (it == null) {
                    onTimeout()
                    destroy()
                }
            }
            .launchIn(scope)
    }

    fun destroy() {
        Log.d("CallCountdownRunnable", "destroy")
        // A cancelled MainScope launches nothing, so run() cannot restart this instance after
        // destroy.
        scope.cancel()
    }

    fun stop() {
        Log.d("CallCountdownRunnable", "stop")
        stopped = true
        destroy()
    }
}
