// Stand-in for WebRTC's SdpObserver (org.webrtc; its native library cannot load here): told when an
// offer or answer is made or set.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
