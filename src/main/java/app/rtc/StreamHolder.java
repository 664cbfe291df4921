package app.rtc;

import org.webrtc.MediaStream;

public final class StreamHolder {
    /**
     * Only the stream is mutable; id and isLocal are fixed at construction.
     */
    public MediaStream stream;

    public final MediaStream getStream() {
        return this.stream;
    }

    public final String id;

    public final String getId() {
        return this.id;
    }

    public final boolean isLocal;

    public final boolean isLocal() {
        return this.isLocal;
    }

    public StreamHolder(boolean isLocal, String id, MediaStream stream) {
        this.isLocal = isLocal;
        this.id = id;
        this.stream = stream;
    }

}
