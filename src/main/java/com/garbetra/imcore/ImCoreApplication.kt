/*
 * Sets up the IM core library for each Android process when the host calls onCreate. In the main
 * process it adds the library's Koin modules to the host's running container, then initializes OSS
 * and the IM client. A process whose name contains ":ipc" gets its own MMKV and Koin container
 * with the same modules, and only OSS. Other processes, including a null process name, get no
 * setup.
 */
package com.garbetra.imcore

import android.content.Context
import com.garbetra.imcore.di.databaseModule
import com.garbetra.imcore.di.handlerModule
import com.garbetra.imcore.di.networkModule
import com.garbetra.imcore.di.repositoryModule
import com.garbetra.imcore.di.storeModule
import com.garbetra.imcore.di.toolsModule
import com.garbetra.imcore.oss.OssClientManager
import com.tencent.mmkv.MMKV
import app.util4.AppContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import com.garbetra.base.IApplication

class ImCoreApplication : IApplication {
    /**
     * Read only in the main-process branch, where it is passed to ImCoreClient.init, so it must be
     * set before onCreate runs.
     */
    var debugMode = false

    override fun onCreate(context: Context, processName: String?) {
        if (context.packageName == processName) {
            // Main process: Koin is already started by the host, only add this library's modules
            AppContext.initialize(context)
            loadKoinModules(
                listOf(
                    toolsModule,
                    databaseModule,
                    networkModule,
                    repositoryModule,
                    storeModule,
                    handlerModule
                )
            )
            OssClientManager.getInstance().initOss(context)
            ImCoreClient.instance.init(context, debugMode)
        } else if (processName != null && processName.contains(":ipc")) {
            // IPC process: needs its own MMKV and Koin setup
            AppContext.initialize(context)
            MMKV.initialize(context)
            startKoin {
                androidContext(context)
                modules(
                    toolsModule,
                    databaseModule,
                    networkModule,
                    repositoryModule,
                    storeModule,
                    handlerModule
                )
            }
            OssClientManager.getInstance().initOss(context)
        }
    }
}
