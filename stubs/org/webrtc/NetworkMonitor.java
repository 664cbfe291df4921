// Stand-in for WebRTC's NetworkMonitor (org.webrtc; its native library cannot load here): watches
// the device's network for the peer connections; the stand-in watches nothing.
package org.webrtc;

public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private NetworkChangeDetectorFactory networkChangeDetectorFactory;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public NetworkChangeDetectorFactory getNetworkChangeDetectorFactory() {
        return networkChangeDetectorFactory;
    }

    public void setNetworkChangeDetectorFactory(NetworkChangeDetectorFactory factory) {
        networkChangeDetectorFactory = factory;
    }

    public void stopMonitoring() {
    }
}
