/*
 * Abstract factory type whose companion createRecognizer takes a factory and is declared to return
 * an AsrRecognizer.
 */
package app.speech2

import app.asr.AsrRecognizer

abstract class SpeechRecognizerFactory {

    companion object {

        fun createRecognizer(factory: SpeechRecognizerFactory): AsrRecognizer {
            // Always throws.
            throw NullPointerException()
        }
    }

}
