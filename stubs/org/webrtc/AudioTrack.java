// Stand-in for WebRTC's AudioTrack (org.webrtc; its native library cannot load here): an audio
// track; no sound flows.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
}
