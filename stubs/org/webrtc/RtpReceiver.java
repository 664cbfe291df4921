// Stand-in for WebRTC's RtpReceiver (org.webrtc; its native library cannot load here): what
// receives a remote track.
package org.webrtc;

public class RtpReceiver {
}
