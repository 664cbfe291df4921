/*
 * Wraps android.util.Log so that each message is written under a prefixed tag, or dropped when the
 * instance is disabled; instances come only from create.
 */
package app.common

import android.util.Log

class Logger private constructor(val enabled: Boolean,private val tag:String) {

    fun debug(message:String) {
        if (!enabled) return
        Log.d(tag,message)
    }
    fun error(message:String) {
        if (!enabled) return
        Log.e(tag,message)
    }

    fun verbose(message:String) {
        if (!enabled) return
        Log.v(tag,message)
    }

    companion object {
        /**
         * Read at create time, so with the default, create(true, "Net") logs as "Fx-Net".
         */
        var tagPrefix = "Fx"

        fun create(enabled:Boolean,tag: String): Logger {
           return Logger(enabled,"$tagPrefix-$tag")
        }
    }
}
