package app.rtc;

import org.webrtc.MediaStream;

public final class StreamHolder {
    /**
     * Only the stream is mutable; id and enabled are fixed at construction.
     */
    public MediaStream stream;

    public final MediaStream getStream() {
        return this.stream;
    }

    public final String id;

    public final String getId() {
        return this.id;
    }

    public final boolean enabled;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public StreamHolder(boolean enabled, String id, MediaStream stream) {
        this.enabled = enabled;
        this.id = id;
        this.stream = stream;
    }

}
