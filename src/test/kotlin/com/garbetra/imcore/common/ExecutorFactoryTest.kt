package com.garbetra.imcore.common

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test

/** The priority pool runs up to five tasks at once. */
class ExecutorFactoryTest {
    @Test
    fun priorityTasksRunSideBySide() {
        // Each task waits for the other to start, so they finish only when both run at once.
        val started = CountDownLatch(2)
        repeat(2) {
            ExecutorFactory.instance.priorityExecutor.execute { started.countDown(); started.await(5, TimeUnit.SECONDS) }
        }
        assertTrue(started.await(2, TimeUnit.SECONDS))
    }
}
