// Stand-in for WebRTC's SoftwareVideoEncoderFactory (org.webrtc; its native library cannot load
// here): the software video encoders.
package org.webrtc;

public class SoftwareVideoEncoderFactory {
}
