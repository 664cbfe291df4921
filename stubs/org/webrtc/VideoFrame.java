// Stand-in for WebRTC's VideoFrame (org.webrtc; its native library cannot load here): a video
// frame; the stand-in's tracks never carry one.
package org.webrtc;

public class VideoFrame {
}
