/*
 * FileProvider that passes the application context to AppHolder.init in onCreate, before
 * FileProvider's own setup runs.
 */
package com.zenmevio.libdrawalemaker.provider

import android.app.Application
import androidx.core.content.FileProvider
import app.holder.AppHolder

class UtilsFileProvider : FileProvider() {
    override fun onCreate(): Boolean {
        AppHolder.init(context?.applicationContext as Application)
        return super.onCreate()
    }
}
