/*
 * Runs work in order on one lazily created thread named MAIN_WORK, shared through a singleton. The
 * thread factory records the ID of the thread it creates so that callers can compare against it.
 * That ID reads 0 until the first task starts a thread. Delayed work is timed on the main looper
 * and then handed to the same executor.
 */
package com.garbetra.imcore.common

import android.os.Handler
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

//单线工作线
class SingleThreadWorkExecutor {
    //工作线程工厂
    private val threadFactory: ThreadFactory by lazy {
        ThreadFactory {
            val thread = Thread(it, "MAIN_WORK")
            // If the worker thread dies from an exception, the pool makes a replacement, and this
            // ID is overwritten with the new thread's ID.
            this.mainThreadId = thread.id
            return@ThreadFactory thread
        }
    }
    //工作线程池
    val threadExecutor: ThreadPoolExecutor by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        // One thread and an unbounded queue mean tasks run strictly in the order they were
        // submitted.
        ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, LinkedBlockingQueue(), this.threadFactory, ThreadPoolExecutor.DiscardOldestPolicy())
    }

    //主线的Handler
    private val mainHandler: Handler by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        Handler(Looper.getMainLooper())
    }

    //工作线程的线程id
    private var mainThreadId: Long = 0L

    companion object {
        val instance: SingleThreadWorkExecutor by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SingleThreadWorkExecutor()
        }


        fun getMainThreadId(): Long {
            return instance.mainThreadId
        }

        fun execute(command: Runnable) {
            instance.threadExecutor.execute(command)
        }

        fun postDelayed(command: Runnable, delay: Long) {
            // The delay is counted on the main looper, but the command still runs on the work
            // thread, behind any tasks already queued there.
            instance.mainHandler.postDelayed({

                instance.threadExecutor.execute(command)

            }, delay)
        }

    }
}
