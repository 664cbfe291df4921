/*
 * Hosts the carrier binder and installs itself as the process-wide uncaught-exception handler. A
 * crash is logged as one flattened line and then handed to the handler saved in onCreate, while
 * onDestroy kills the whole process.
 */
package com.garbetra.imcore.ipc

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Process
import android.text.TextUtils
import android.util.Log
import app.ipc.ConnectionService
import java.lang.Thread.UncaughtExceptionHandler

class IpcService : Service(), UncaughtExceptionHandler {
    private val carrierLazy = lazy { ConnectionService(applicationContext) }
    private var defaultHandler: UncaughtExceptionHandler? = null

    val carrier
        get() = carrierLazy.value

    override fun onBind(intent: Intent?): IBinder {
        return carrier
    }

    override fun onCreate() {
        super.onCreate()
        // Saved before the swap below so that uncaughtException can forward to it and normal crash
        // handling still runs.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun onDestroy() {
        Log.d("IPCSERVICE", "onDestroy")
        super.onDestroy()
        Process.killProcess(Process.myPid())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Keep only the exception class part before the first ':'
        var reason = e.toString()
        if (!TextUtils.isEmpty(reason)) {
            val index = reason.indexOf(":")
            if (index >= 0) {
                reason = reason.substring(0, index)
            }
        }
        val stacks = Log.getStackTraceString(e)
        var out = ""
        val seg = "stacks|reason|env;  reason:%s.  %s"

        val sb = StringBuffer()
        sb.append(out)
        // Newlines become a literal backslash-n, so the whole stack trace logs as a single line.
        sb.append(seg.format(reason, stacks.replace("\n".toRegex(), "\\\\n")))
        out = sb.toString()
        Log.d("L-crash_ipc_trb-F", out)
        defaultHandler?.uncaughtException(t, e)
    }
}
