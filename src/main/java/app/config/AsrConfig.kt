package app.config

/**
 * Which recognizer dictation uses: the bound on-device engine (SpeechRecognizerManager) or the
 * socket recognizer (WsAsr), which is the one in use.
 */
object AsrConfig {
    @JvmStatic
    fun useRecognizerManager(): Boolean = false
}
