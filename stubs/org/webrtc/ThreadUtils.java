// Stand-in for WebRTC's ThreadUtils (org.webrtc; its native library cannot load here): checks the
// calling thread.
package org.webrtc;

import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void checkIsOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Not on main thread!");
    }
}
