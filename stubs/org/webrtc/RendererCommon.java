// Stand-in for WebRTC's RendererCommon (org.webrtc; its native library cannot load here): the
// renderers' scaling types and events.
package org.webrtc;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL }

    public interface RendererEvents {
    }
}
