/*
 * Supplies shared threading tools through one lazily built singleton: a five-thread priority pool,
 * an unbounded I/O pool, a main-thread handler, a handler on its own looper thread, and the
 * single-thread work pool that SingleThreadWorkExecutor owns. Each tool is built on first access
 * and reused after that. The static helpers build named threads and tell whether the caller is on
 * the main thread.
 */
package com.garbetra.imcore.common

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ExecutorFactory {
    //优先级的线程池
    val priorityExecutor: ThreadPoolExecutor by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        // Five core threads that may time out, so up to five tasks run at once and idle threads
        // end after 60 seconds; every thread is named "priority".
        ThreadPoolExecutor(5, 5, 60, TimeUnit.SECONDS, LinkedBlockingQueue(), namedThreadFactory("priority"))
            .apply { allowCoreThreadTimeOut(true) }
    }


    //IO线程池
    private val ioThreadExecutor: ThreadPoolExecutor by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        // With zero core threads and a SynchronousQueue, each task goes straight to an idle thread
        // or to a new one. The thread count is therefore unbounded, and any thread left idle for
        // 60 seconds ends.
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60, TimeUnit.SECONDS, SynchronousQueue(), namedThreadFactory("io"))
    }

    fun ioExecutor(): ThreadPoolExecutor = ioThreadExecutor

    //主线的Handler
    val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    //work线的Handler
    val workHandler: Handler by lazy {
        // The HandlerThread must be started before its looper is read, or the looper is not ready
        // yet.
        val thread = HandlerThread("WORK_THREAD")
        thread.start()
        // Messages posted here run one at a time, in order, on the WORK_THREAD thread.
        return@lazy Handler(thread.looper)
    }
    //工作线程池
    val workThreadExecutor: ThreadPoolExecutor
        get() = SingleThreadWorkExecutor.instance.threadExecutor

    companion object {


        val instance: ExecutorFactory by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ExecutorFactory()
        }

        /**
         *判断主线线程
         */
        fun isMainThread(): Boolean {
            return Thread.currentThread() == Looper.getMainLooper().thread;
        }

        fun namedThreadFactory(name: String): ThreadFactory {
            return ThreadFactory {
                // Every thread this factory makes gets the same name, so in thread dumps the name
                // shows the pool and not the individual thread.
                newNamedThread(name, it)
            }
        }

        private fun newNamedThread(name: String, runnable: Runnable): Thread {
            return Thread(runnable, name)
        }
    }
}
