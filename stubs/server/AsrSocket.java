package server;

import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Stand-in for the speech-recognition socket at the setting ASR_WS (a plain stand-in: no speech
 * model is rebuilt). It speaks the "2pass" protocol the app's WsAsr uses: a start frame with
 * "mode", binary PCM16 (16 kHz, mono) chunks, then {"is_speaking":false}. While audio comes it
 * answers "2pass-online" partials, and at the end one "2pass-offline" final with is_final true.
 * The text it recognizes is what it can tell from the audio: how long the speech lasted.
 */
final class AsrSocket extends WebSocketListener {
    private static final int BYTES_PER_SECOND = 16000 * 2;
    /** A partial goes out after this much more audio (about half a second). */
    private static final int PARTIAL_STEP = BYTES_PER_SECOND / 2;
    private long received;
    private long lastPartial;
    private boolean started;

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Map<String, Object> frame = Json.map(Json.parse(text));
        if (frame == null) return;
        if (frame.containsKey("mode")) {
            started = true;
            received = 0;
            lastPartial = 0;
        } else if (Boolean.FALSE.equals(frame.get("is_speaking")) && started) {
            started = false;
            webSocket.send(Json.write(Json.obj("text", heard() + "。", "mode", "2pass-offline", "is_final", true)));
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (!started) return;
        received += bytes.size();
        if (received - lastPartial >= PARTIAL_STEP) {
            lastPartial = received;
            webSocket.send(Json.write(Json.obj("text", heard(), "mode", "2pass-online", "is_final", false)));
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(code, null);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Main.log("asr: connected");
    }

    private String heard() {
        return String.format("语音%.1f秒", received / (double) BYTES_PER_SECOND);
    }
}
