// Stand-in for WebRTC's NetworkChangeDetector (org.webrtc; its native library cannot load here):
// how the device's network changes are watched.
package org.webrtc;

import java.util.List;

public interface NetworkChangeDetector {
    ConnectionType getCurrentConnectionType();

    boolean supportNetworkCallback();

    List<NetworkInformation> getActiveNetworkList();

    void destroy();

    enum ConnectionType { CONNECTION_UNKNOWN }

    class NetworkInformation {
    }

    interface Observer {
    }
}
