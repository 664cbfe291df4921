// Stand-in for WebRTC's MediaStreamTrack (org.webrtc; its native library cannot load here): a track
// of a stream, which can be switched on and off.
package org.webrtc;

public class MediaStreamTrack {
    private boolean enabled = true;

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public void dispose() {
    }
}
