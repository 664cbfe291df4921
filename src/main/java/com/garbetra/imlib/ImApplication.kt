/*
 * An IApplication whose onCreate does nothing at startup.
 */
package com.garbetra.imlib

import android.content.Context

import com.garbetra.base.IApplication

import org.koin.java.KoinJavaComponent

class ImApplication : IApplication {
    override fun onCreate(context: Context, curProcess: String?) {

    }

    companion object {
        /**
         * Lazily resolved from Koin on first read, so Koin must already be started.
         */
        val applicationContext: Context by KoinJavaComponent.inject(Context::class.java)
    }
}
