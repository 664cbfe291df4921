// Stand-in for WebRTC's Logging (org.webrtc; its native library cannot load here): log lines go to
// android.util.Log.
package org.webrtc;

public final class Logging {
    private Logging() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
