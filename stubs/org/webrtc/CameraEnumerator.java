// Stand-in for WebRTC's CameraEnumerator (org.webrtc; its native library cannot load here): the
// device's cameras: one front and one back camera, as a phone has.
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
