package app.asr;

import android.os.Bundle;

/**
 * Callback interface for recognition events. Calls are delivered by AsrRecognizer.ListenerHandler
 * on the Looper of the thread that called startRecognition, or on the shared worker thread when
 * that thread has no Looper. onPrepared and onCanceled default to doing nothing, so
 * implementations override them only when they care about connection changes.
 */
public interface RecognitionListener
{
    /**
     * Called when the engine is ready to start listening.
     */
    void onReadyForSpeech();

    /**
     * The user has started to speak.
     */
    void onBeginningOfSpeech();

    /**
     * The sound level in the audio stream has changed. There is no guarantee that rmsdB will have a
     * different value.
     * 
     * @param rmsdB the new RMS dB value
     */
    void onRmsChanged(float rmsdB);

    /**
     * More sound has been received.
     * 
     * @param buffer buffer containing sound data
     */
    void onBufferReceived(byte[] buffer);

    /**
     * Called when the end of speech is reached.
     */
    void onEndOfSpeech();

    /**
     * Called when an error occurred.
     * 
     * @param error error code
     */
    void onError(int error);

    /**
     * Called when the service is being stopped.
     */
    default void onRecognitionStopped() {
    }

    /**
     * Called when the recognition results are available.
     */
    void onResults(Bundle results);

    /**
     * Called when an intermediate recognition result was successful.
     */
    void onPartialResults(Bundle partialResults);

    /**
     * Called when the endpoint is detected.
     */
    void onEndpointResults(Bundle results);

    /**
     * Called when the results are about to be returned
     */
    default void onResultsReady() {
    }

    /**
     * Called when the service reports an event.
     * 
     * @param arg1 event argument
     * @param params event data, may be null
     */
    void onEvent(int arg1, Bundle params);

    /**
     * Called when recognized text is ready.
     * 
     * @param text converted text
     * @param arg argument sent along with the text
     */
    default void onRecognizedText(String text, int arg) {
    }

    /**
     * Called when the recognition service has been connected
     */
    default void onPrepared()
    {

    }

    /**
     * Called when the connection to the recognition service has been lost
     */
    default void onCanceled()
    {

    }

    /** Called when a lexicon update finishes; success is the engine's result code. */
    default void onLexiconUpdated(String lexiconName, int success) {
    }

    /** Called when the recorder starts. */
    default void onRecordStart() {
    }

    /** Called when the recorder stops. */
    default void onRecordEnd() {
    }
}
