/*
 * Sets up the app when its process starts. It looks up the current process name by matching its
 * own pid against ActivityManager's running processes. Only the process whose name equals the
 * package name initializes MMKV storage, Coil image loading, Koin dependency injection, IMCenter,
 * the notification channels and the MobSDK policy grant, in that order. After that, every process
 * passes the process name to each IApplication implementation that ServiceLoader finds.
 */
package com.ixlevel.whochat

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.util.Log
import com.garbetra.base.IApplication
import com.mob.MobSDK
import com.ixlevel.whochat.di.databaseModule
import com.ixlevel.whochat.di.networkModule
import com.ixlevel.whochat.di.repositoryModule
import com.ixlevel.whochat.di.storeModule
import com.ixlevel.whochat.di.toolsModule
import com.ixlevel.whochat.di.viewModelModule
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.utils.coil.Coil
import com.tencent.mmkv.MMKV
import app.notify.NotificationHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import java.util.ServiceLoader

class TheyChatApp : Application() {

    /**
     * Returns null when the process list is null, when no entry has this pid, or when the matching
     * entry has no name.
     */
    fun findCurrentProcessName(context: Context): String? {
        val infos = (context.getSystemService(ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
        val pid = android.os.Process.myPid()
        if (infos != null) {
            for (info in infos) {
                if (info.pid == pid) {
                    if (info.processName != null) {
                        return info.processName
                    }
                }
            }
        }
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("Application","Application222: "+findCurrentProcessName(this))
        // Only the main process initializes the app-wide components
        if (findCurrentProcessName(this) == packageName) {
            MMKV.initialize(this)
            Coil.init(this)
            initKoin()
            IMCenter.init(this)
            NotificationHelper.initChannels(this)
            MobSDK.submitPolicyGrantResult(true)
        }
        // Runs outside the main-process check, so each IApplication receives the process name,
        // which may be null, and must decide for itself what to do in that process.
        initServices(this)
    }

    companion object {

    }

    fun initKoin() {

        // startKoin installs one global container per process, and a second call in the same
        // process throws. Keeping it under the main-process check in onCreate means it is reached
        // once.
        startKoin {
            androidContext(this@TheyChatApp.applicationContext)
            modules(listOf(storeModule, networkModule, databaseModule,repositoryModule,viewModelModule,toolsModule))
        }

    }

    fun initServices(application: Application) {
        val processName = findCurrentProcessName(application)
        // ServiceLoader reads implementations listed under META-INF/services for IApplication and
        // creates each one lazily as the loop reaches it.
        for (serviceInitializer in ServiceLoader.load(IApplication::class.java)) {
            serviceInitializer.onCreate(application, processName)
        }
    }

}
