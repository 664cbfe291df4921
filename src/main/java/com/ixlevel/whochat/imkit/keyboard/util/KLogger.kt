/*
 * Sends debug messages to Android's Log.d, under a fixed tag or a caller-given one, through
 * companion functions that need no instance.
 */
package com.ixlevel.whochat.imkit.keyboard.util

import android.util.Log

class KLogger {

    companion object {
        val instance: KLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KLogger() }

        /**
         * 打印文本日志
         */
        fun log(text: String) {
            // Every untagged message shares this one tag.
            logWithTag("Chat --- KLogger", text)
        }

        /**
         * 打印文本日志
         */
        fun logWithTag(tag: String, text: String) {
            Log.d(tag, text)
        }
    }
}
