// Stand-in for WebRTC's SurfaceTextureHelper (org.webrtc; its native library cannot load here): the
// texture a camera would draw into.
package org.webrtc;

public class SurfaceTextureHelper {
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
