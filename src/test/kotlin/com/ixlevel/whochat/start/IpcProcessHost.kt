package com.ixlevel.whochat.start

import android.app.Application
import android.content.ComponentName
import android.content.Context
import app.ipc.ConnectionService
import com.garbetra.base.IApplication
import com.garbetra.imcore.ipc.IpcService
import org.robolectric.Shadows

/**
 * The host's part of the :ipc process, which Robolectric does not run: before the app's own
 * initializers (the test classes come first on the class path) it hands IpcService's binder to
 * the main process's bindService, as the phone would after starting the service.
 */
class IpcProcessHost : IApplication {
    override fun onCreate(context: Context, curProcess: String?) {
        if (curProcess != context.packageName) return
        // IpcService's binder, built as its onBind builds it (creating the service would run the
        // main looper before the app's initializers are done).
        Shadows.shadowOf(context as Application).setComponentNameAndServiceForBindService(
            ComponentName(context, IpcService::class.java), ConnectionService(context.applicationContext)
        )
    }
}
