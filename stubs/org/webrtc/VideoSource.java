// Stand-in for WebRTC's VideoSource (org.webrtc; its native library cannot load here): a video
// source fed by a capturer.
package org.webrtc;

public class VideoSource {
    private final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void dispose() {
    }
}
