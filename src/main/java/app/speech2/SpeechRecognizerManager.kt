/*
 * Connects an AsrRecognizer to the AsrBase callback. init creates the recognizer and registers the
 * listener, start begins a fresh listening pass, and stop halts listening. The listener pulls the
 * first word out of the JSON results and forwards ready, partial, final, error and record-start
 * events to callback(). When callback() returns null, those events are dropped. init must run
 * before start or stop, because until then recognizer is null and both calls do nothing.
 */
package app.speech2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.asr.AsrRecognizer
import app.asr.RecognitionListener
import app.speech.AsrBase
import com.ixlevel.whochat.imkit.keyboard.util.KLogger
import org.json.JSONObject
import java.util.regex.Pattern

class SpeechRecognizerManager :AsrBase() {

    private var recognizer: AsrRecognizer? = null

    private fun unicodeToString(str: String): String {
        val pattern = Pattern.compile("(\\\\u(\\w{4}))")
        val matcher = pattern.matcher(str)
        var result = str
        while (matcher.find()) {
            val matchRet = matcher.group(1)
            val ch = Integer.parseInt(matcher.group(2), 16).toChar().toString() + ""
            result = result.replace(matchRet!!, ch)
        }
        return result
    }

    /**
     * Returns the word field of the first object in the result array, so
     * {"result":[{"word":"hi"}]} gives hi. Null, empty or malformed JSON, a missing array and an
     * empty array all yield an empty string, because every exception is caught.
     */
    private fun extractWord(message: String?): String {
        var words = ""
        try {
            if (!message.isNullOrEmpty()) {
                val jsonObject = JSONObject(message)
                val jsonArray = jsonObject.getJSONArray("result")
                val item = jsonArray.getJSONObject(0)
                words = item?.optString("word", "") ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return words
    }

    private val listener = object : RecognitionListener {
        override fun onReadyForSpeech() {
            KLogger.log("AsrListener---onEnd")
            // The ready-for-speech event is reported to the callback as onEnd.
            callback()?.onEnd()
        }

        override fun onRmsChanged(db: Float) {
            KLogger.log("AsrListener---onRmsChanged")
        }

        override fun onEndpointResults(params: Bundle) {
            val keys: Set<String> = params.keySet()
            for (key in keys) {
                KLogger.log("AsrListener---onPartialResults --- key:$key;  value:" + params.get(key))
            }
            // 返回值未使用
            params.getString("results_recognition") //json
            // 中间候选
            val resultsPartial = params.getString("results_partial") //json
            // Partial text is the first word of the results_partial JSON, with its unicode escapes
            // undone. Final results in onResults skip this unescaping step.
            val partialResults = unicodeToString(extractWord(resultsPartial))

            KLogger.log("AsrListener---onPartialResults:$partialResults")
            callback()?.onPartialResult(partialResults)
        }

        override fun onResults(results: Bundle) {
            val resultsRecognition = results.getString("results_recognition") //json
            val result = extractWord(resultsRecognition)


            KLogger.log("AsrListener---onResults:$result")

            callback()?.onResult(result)
        }

        override fun onError(error: Int) {
            KLogger.log("AsrListener---onError")
            callback()?.onError(error)
        }

        override fun onLexiconUpdated(lexiconName: String, success: Int) {
            KLogger.log("AsrListener---onLexiconUpdated")
        }

        override fun onBeginningOfSpeech() {
            KLogger.log("AsrListener---onBeginningOfSpeech")
        }

        override fun onEndOfSpeech() {
            KLogger.log("AsrListener---onEndOfSpeech")
        }

        override fun onBufferReceived(buffer: ByteArray) {
            KLogger.log("AsrListener---onBufferReceived")
        }

        override fun onEvent(eventType: Int, params: Bundle) {
            KLogger.log("AsrListener---onEvent")
        }

        override fun onPartialResults(params: Bundle) {
            KLogger.log("AsrListener---onInit")
        }

        override fun onRecordStart() {
            // The start of recording, not onBeginningOfSpeech, is what reports onStart to the
            // callback.
            callback()?.onStart()
            KLogger.log("AsrListener---onRecordStart")
        }

        override fun onRecordEnd() {
            KLogger.log("AsrListener---onRecordEnd")
        }
    }

    override fun init(context: Context) {
        super.init(context)
        // The listener is registered only here, through startRecognition, with an end wait of 2000
        // ms and a front wait of 4000 ms. start passes no listener.
        recognizer = AsrRecognizer.create(context)

        val params = Intent()
        params.putExtra("vad_end_wait_ms", 2000)
        params.putExtra("vad_front_wait_ms", 4000)
        params.putExtra("audio_src_type", 1)
        recognizer?.startRecognition(params, listener)
    }

    override fun start() {
        // Any ongoing listening is stopped first, so each start begins a new pass. That pass uses
        // a 5000 ms end wait instead of init's 2000 ms, plus a 20000 ms timeout threshold.
        recognizer?.stopListening()
        val speechParams = Intent().apply {
            putExtra("vad_front_wait_ms", 4000)
            putExtra("vad_end_wait_ms", 5000)
            putExtra("timeout_threshold_ms", 20000)
        }
        recognizer?.startListening(speechParams)
    }

    override fun stop() {
        recognizer?.stopListening()

    }
}
