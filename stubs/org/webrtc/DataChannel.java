// Stand-in for WebRTC's DataChannel (org.webrtc; its native library cannot load here): a message channel beside the media. With no transport under the stand-in, the channel never opens and send() reports failure.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    private final String label;
    private Observer observer;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public boolean send(Buffer buffer) {
        return false;
    }

    public void close() {
    }

    public void dispose() {
        observer = null;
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
