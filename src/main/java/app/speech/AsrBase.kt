package app.speech

import android.content.Context
import app.asr.AsrListener

/**
 * Common part of the recognizers: keeps the listener and the context given to init.
 */
abstract class AsrBase : SpeechRecognizer {
    private var listener: AsrListener? = null

    protected var context: Context? = null

    override fun setListener(speechListener: AsrListener?) {
        listener = speechListener
    }

    override fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun callback(): AsrListener? = listener
}
