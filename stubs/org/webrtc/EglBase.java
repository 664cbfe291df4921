// Stand-in for WebRTC's EglBase (org.webrtc; its native library cannot load here): the GL context
// the renderers would share; nothing is drawn.
package org.webrtc;

public class EglBase {
    private final Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }

    public static class Context {
    }
}
