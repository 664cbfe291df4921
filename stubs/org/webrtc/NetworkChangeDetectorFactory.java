// Stand-in for WebRTC's NetworkChangeDetectorFactory (org.webrtc; its native library cannot load
// here): makes the network change detector.
package org.webrtc;

public interface NetworkChangeDetectorFactory {
    NetworkChangeDetector create(NetworkChangeDetector.Observer observer, android.content.Context context);
}
