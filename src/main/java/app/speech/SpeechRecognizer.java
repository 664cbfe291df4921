/*
 * Contract for a recognizer given a listener and a Context, then started and stopped; a shared
 * factory picks the implementation.
 */
package app.speech;

import android.content.Context;

import app.asr.AsrListener;
import app.config.AsrConfig;
import app.speech2.SpeechRecognizerManager;

import com.ixlevel.whochat.imkit.keyboard.feture.asr.ws.WsAsr;

public interface SpeechRecognizer {
    SpeechRecognizerFactory factory = SpeechRecognizerFactory.instance;

    void setListener(AsrListener speechListener);

    void init(Context context);

    void start();

    void stop();

    final class SpeechRecognizerFactory {
        public static final SpeechRecognizerFactory instance = new SpeechRecognizerFactory();

        public final SpeechRecognizer createRecognizer() {
            // The config flag is read on every call, and each call builds a new instance.
            return AsrConfig.useRecognizerManager() ? new SpeechRecognizerManager() : new WsAsr();
        }
    }
}
