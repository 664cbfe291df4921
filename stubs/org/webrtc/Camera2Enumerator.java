// Stand-in for WebRTC's Camera2Enumerator (org.webrtc; its native library cannot load here): the
// cameras through the camera2 API.
package org.webrtc;

public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(android.content.Context context) {
        super(true);
    }

    public static boolean isSupported(android.content.Context context) {
        return true;
    }
}
