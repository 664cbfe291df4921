/*
 * Sends debug and error messages to Android's log under one shared tag.
 */
package com.garbetra.imlib.socket

import android.util.Log

object SLogger {
    const val TAG = "socket"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
