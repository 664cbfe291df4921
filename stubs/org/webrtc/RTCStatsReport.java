// Stand-in for WebRTC's RTCStatsReport (org.webrtc; its native library cannot load here): a
// connection's statistics report.
package org.webrtc;

public class RTCStatsReport {
}
