/*
 * Initializes MMKV and starts Koin with the viewModels module only when the current process name
 * ends with ":rtc"; any other process, or a null name, skips both.
 */
package com.garbetra.rtc

import android.content.Context
import android.util.Log

import com.garbetra.base.IApplication
import com.garbetra.rtc.di.viewModels
import com.tencent.mmkv.MMKV

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class RtcApplication : IApplication {
    override fun onCreate(context: Context, curProcess: String?) {
        Log.d("rtcApp", "RtcApplication onCreate")
        if (curProcess?.endsWith(":rtc") == true) {
            MMKV.initialize(context)
            startKoin {
                androidContext(context)
                modules(viewModels)
            }
        }
    }
}
