/*
 * Static shortcuts to android.util.Log, one per priority, that pass the tag and message through
 * unchanged.
 */
package app.util;

import android.util.Log;

/**
 * Static logging with a tag, as the speech engine binding uses it.
 */
public final class Logger {
    /**
     * Private, so only the static methods are used.
     */
    private Logger() {
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Log.e appends the throwable's stack trace to the message.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
