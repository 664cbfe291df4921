/*
 * Counts down from the given number of seconds in a coroutine and publishes the remaining seconds
 * through remainingFlow once per second until zero. The flow holds null until the first start.
 * Because start cancels any previous run, only one countdown from this instance is active at a
 * time.
 */
package com.ixlevel.whochat.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CountDownTimer(private val seconds: Int) {
    private val remaining = MutableStateFlow<Int?>(null)
    val remainingFlow = remaining.asStateFlow()

    private var job: Job? = null

    fun cancel() {
        job?.cancel()
    }

    fun start(lifeScope: CoroutineScope) {
        cancel()
        // The value is set before launching, so collectors see the full count even if the
        // coroutine is dispatched later.
        remaining.value = seconds

        job = lifeScope.launch {
            var count = (seconds).also {
                remaining.value = it
            }
            // For zero or negative seconds, the flow keeps that value and no delay happens.
            if (count <= 0) {
                cancel()
                return@launch
            }
            delay(1000)
            do {
                // For example, with seconds = 3 the flow shows 3, then 2 after one second, 1 after
                // two seconds and 0 after three seconds, and then the job ends.
                remaining.value = count - 1

                count--
                if (count <= 0) {
                    cancel()
                    break
                }
                delay(1000)
            } while (true)
        }
    }

}
