// Stand-in for WebRTC's DataChannel (org.webrtc; its native library cannot load here): a message
// channel beside the media. With no transport under the stand-in, the channel never opens and
// send() reports failure.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public void registerObserver(Observer observer) {
    }

    public boolean send(Buffer buffer) {
        return false;
    }

    public void dispose() {
    }

    public static class Init {
        public boolean ordered = true;
        public int maxRetransmits = -1;
        public boolean negotiated;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }
}
