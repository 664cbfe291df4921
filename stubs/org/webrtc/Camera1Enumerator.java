// Stand-in for WebRTC's Camera1Enumerator (org.webrtc; its native library cannot load here): the
// cameras through the old camera API.
package org.webrtc;

/**
 * Always lists exactly two cameras, named front and back, whatever the device has. The library
 * asks the camera API for its device names, and its capturers deliver frames, while these capture
 * none.
 */
public class Camera1Enumerator implements CameraEnumerator {
    static final String FRONT = "front", BACK = "back";

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return new String[]{FRONT, BACK};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Camera(isFrontFacing(deviceName));
    }

    /** A camera that switches sides and captures nothing. */
    static class Camera implements CameraVideoCapturer {
        private boolean front;

        Camera(boolean front) {
            this.front = front;
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            front = !front;
            if (handler != null) handler.onCameraSwitchDone(front);
        }

        @Override
        public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver observer) {
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
        }

        @Override
        public void stopCapture() {
        }

        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
        }

        @Override
        public void dispose() {
        }

        @Override
        public boolean isScreencast() {
            return false;
        }
    }
}
