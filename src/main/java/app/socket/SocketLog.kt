/*
 * Writes debug and error messages to Logcat under the tag socket.
 */
package app.socket

import android.util.Log

object SocketLog {
    fun logDebug(message: String) {
        Log.d("socket", message)
    }

    fun logError(message: String) {
        Log.e("socket", message)
    }
}
