/*
 * Counts down 60 seconds on a main-thread scope and calls onTimeout if the countdown finishes.
 * cancel() cancels the scope, so the completion handler sees a non-null cause and skips the
 * timeout. After cancel, the scope stays cancelled, so a later run() launches nothing.
 */
package com.ixlevel.whochat.rtcroom

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class PendingMeeting(
    val meetingId: String,
    val gid: String,
    val initiator: String,
    val subject: String,
    val remark: String?,
    val participants: ArrayList<String>?,
    val onTimeout: () -> Unit
) {
    private var cancelled = false
    private val scope = MainScope()

    fun cancel() {
        cancelled = true
        scope.cancel()
    }

    fun run() {
        // 60秒倒计时，结束且未取消时回调超时
        flow<Int> {
            for (i in 60 downTo 0) {
                if (cancelled) {
                    return@flow
                }
                emit(i)
                // The 61 emissions from 60 to 0 have 60 one-second delays between them, so the
                // timeout fires after about 60 seconds.
                if (i != 0) {
                    delay(1000)
                }
            }
        }.flowOn(Dispatchers.IO)
            .onEach { }
            .onCompletion { cause ->
                if (cause == null) {
                    onTimeout()
                    // Tears down the scope once the timeout has been delivered.
                    cancel()
                }
            }
            .launchIn(scope)
    }
}
