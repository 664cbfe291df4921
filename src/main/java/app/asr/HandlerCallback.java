/*
 * Turns each recognition listener callback into a Message for the Handler set through setHandler,
 * so the receiving code runs on that Handler's thread. Each event gets its own what code, and its
 * payload goes in obj or in arg1 and arg2. setHandler has to be called before callbacks arrive,
 * because each Message is bound to the handler value read when it is obtained.
 */
package app.asr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class HandlerCallback extends IAsrListener.Stub {
    public Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReadyForSpeech() {
        Message.obtain(handler, 10).sendToTarget();
    }

    @Override
    public void onBeginningOfSpeech() {
        Message.obtain(handler, 1).sendToTarget();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The level is boxed as a Float so it can travel in obj.
        Message.obtain(handler, 8, Float.valueOf(rmsdB)).sendToTarget();
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Message.obtain(handler, 2, buffer).sendToTarget();
    }

    @Override
    public void onEndOfSpeech() {
        Message.obtain(handler, 3).sendToTarget();
    }

    @Override
    public void onError(int error) {
        Message.obtain(handler, 4, Integer.valueOf(error)).sendToTarget();
    }

    @Override
    public void onResults(Bundle results) {
        Message.obtain(handler, 6, results).sendToTarget();
    }

    @Override
    public void onResultsReady() {
        Message.obtain(handler, 13).sendToTarget();
    }

    @Override
    public void onPartialResults(Bundle results) {
        Message.obtain(handler, 5, results).sendToTarget();
    }

    @Override
    public void onEndpointResults(Bundle results) {
        Message.obtain(handler, 7, results).sendToTarget();
    }

    @Override
    public void onRecognizedText(String text, int length) {
        // The length goes into both arg1 and arg2, and the text travels in obj.
        Message.obtain(handler, 11, length, length, text).sendToTarget();
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        // The event type fills both arg fields and params rides in obj.
        Message.obtain(handler, 9, eventType, eventType, params).sendToTarget();
    }

    @Override
    public void onRecognitionStopped() {
        Message.obtain(handler, 12).sendToTarget();
    }
}
