// Stand-in for WebRTC's AudioSource (org.webrtc; its native library cannot load here): the
// microphone's source; no sound is recorded.
package org.webrtc;

public class AudioSource {
    public void dispose() {
    }
}
