// Stand-in for WebRTC's CapturerObserver (org.webrtc; its native library cannot load here): what a
// capturer hands its frames to.
package org.webrtc;

public interface CapturerObserver {
}
