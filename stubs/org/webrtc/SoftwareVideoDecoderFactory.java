// Stand-in for WebRTC's SoftwareVideoDecoderFactory (org.webrtc; its native library cannot load
// here): the software video decoders.
package org.webrtc;

public class SoftwareVideoDecoderFactory {
}
