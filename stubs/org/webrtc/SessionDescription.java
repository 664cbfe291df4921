// Stand-in for WebRTC's SessionDescription (org.webrtc; its native library cannot load here): an
// offer or answer and its SDP text.
package org.webrtc;

public class SessionDescription {
    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    public enum Type { OFFER, ANSWER }
}
