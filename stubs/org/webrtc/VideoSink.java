// Stand-in for WebRTC's VideoSink (org.webrtc; its native library cannot load here): what takes a
// track's frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
