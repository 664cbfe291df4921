package app.asr;

/**
 * What a speech recognizer reports to the voice panel: the session started and ended, the text
 * recognized so far, the final text, and an error code.
 */
public interface AsrListener {
    void onStart();

    void onEnd();

    void onPartialResult(String word);

    void onResult(String word);

    void onError(int code);
}
