package app.util

import android.util.Log

/**
 * All messages share the "imLib" tag so they can be filtered together.
 */
object LogUtils {
    /**
     * 日志Debug
     *
     * @param mag
     */
    fun debug(mag: String) {
        Log.d("imLib", mag)
    }

    /**
     * 日志e
     *
     * @param mag
     */
    fun error(mag: String) {
        Log.e("imLib", mag)
    }
}
