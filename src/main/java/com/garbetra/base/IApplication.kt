/*
 * Declares a startup hook that receives a Context and the current process name, which may be null.
 */
package com.garbetra.base

import android.content.Context

interface IApplication {
    fun onCreate(context: Context, curProcess: String?)
}
