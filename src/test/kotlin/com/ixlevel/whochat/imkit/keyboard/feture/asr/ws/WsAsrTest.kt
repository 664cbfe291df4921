/*
 * Tests the websocket dictation recognizer against a MockWebServer that upgrades to a websocket
 * and plays the speech host. speakInto writes the host's ws URL into the app's ASR_WS meta-data
 * and swaps the shadow microphone for a source that sleeps and reports a byte count. Only after
 * that is the recognizer from SpeechRecognizer.factory created, initialised with that context and
 * started. waitFor polls while idling the main looper, so work posted there runs. After each test,
 * the audio source is cleared and the host is shut down.
 */
package com.ixlevel.whochat.imkit.keyboard.feture.asr.ws

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.asr.AsrListener
import app.speech.SpeechRecognizer
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.ByteString
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord

/**
 * Dictation opens the speech socket named by the setting ASR_WS, sends the "2pass" start
 * frame and the audio, and reports the text so far and the final text. A local socket plays the
 * speech host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WsAsrTest {
    private val speechHost = MockWebServer()
    /**
     * Text frames the host got, in order. The host's listener adds to it on another thread than
     * the test's.
     */
    private val frames = CopyOnWriteArrayList<String>()

    @After
    fun stop() {
        // The shadow's source is set statically, so it is cleared here, not left for the next
        // test.
        ShadowAudioRecord.clearSource()
        speechHost.shutdown()
    }

    @Test
    fun dictationReportsPartialAndFinalText() {
        speechHost.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                frames += text
                val frame = JSONObject(text)
                // A frame with "mode" is taken as the start frame, answered with an online,
                // non-final "你好".
                if (frame.has("mode")) {
                    webSocket.send("""{"text":"你好","mode":"2pass-online","is_final":false}""")
                } else if (!frame.getBoolean("is_speaking")) {
                    webSocket.send("""{"text":"你好。","mode":"2pass-offline","is_final":true}""")
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answering the client's close with the same code completes the closing handshake
                // from the host's side.
                webSocket.close(code, null)
            }
        }))
        // The microphone: silence at its real pace, 1920 bytes each 60 ms.
        val context = speakInto(60) { size -> size }
        val events = CopyOnWriteArrayList<String>()
        val recognizer = SpeechRecognizer.factory.createRecognizer()
        recognizer.init(context)
        recognizer.setListener(object : AsrListener {
            override fun onStart() { events += "start" }
            override fun onEnd() { events += "end" }
            override fun onPartialResult(word: String) { events += "partial:$word" }
            override fun onResult(word: String) { events += "result:$word" }
            override fun onError(code: Int) { events += "error:$code" }
        })
        recognizer.start()
        // Stopping only after the first partial ensures the start frame was sent and answered.
        waitFor { "partial:你好" in events }
        recognizer.stop()
        waitFor { "end" in events }

        // takeRequest gives the upgrade request, whose path is the "/asr" set in speakInto.
        assertEquals("/asr", speechHost.takeRequest().path)
        val start = JSONObject(frames.first())
        assertEquals("2pass", start.getString("mode"))
        // The compact JSON form of the array is compared, so the values and their order must match
        // exactly.
        assertEquals("[5,10,5]", start.getJSONArray("chunk_size").toString())
        assertEquals(true, start.getBoolean("is_speaking"))
        // Trace: "start", the online "你好" as partial, then the offline "你好。" both as partial and
        // as result, then "end".
        assertEquals(listOf("start", "partial:你好", "partial:你好。", "result:你好。", "end"), events.toList())
    }

    /** A read that gives fewer bytes than asked (the microphone had no more) sends just those bytes. */
    @Test
    fun shortReadsSendOnlyTheBytesRead() {
        // Sizes of the binary frames the host received, that is, the audio sent.
        val audio = CopyOnWriteArrayList<Int>()
        speechHost.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) { audio += bytes.size }
        }))
        // The microphone gives 640 bytes (20 ms) a read.
        val context = speakInto(20) { 640 }
        val recognizer = SpeechRecognizer.factory.createRecognizer()
        recognizer.init(context)
        recognizer.start()
        // Three frames suffice. Each read reports 640 bytes whatever size is asked, so each frame
        // must be 640 bytes long.
        waitFor { audio.size >= 3 }
        recognizer.stop()

        assertEquals(listOf(640, 640, 640), audio.take(3))
    }

    /** Points ASR_WS at the speech host; each read of the microphone then takes [millis] ms and gives read(size) bytes of silence. */
    private fun speakInto(millis: Long, read: (size: Int) -> Int): Application {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The mutable package info lets the test edit the meta-data the app reads. Replacing
        // "http" with "ws" turns the host's URL into a websocket one.
        Shadows.shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo!!.metaData.putString("ASR_WS", speechHost.url("/asr").toString().replace("http", "ws"))
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // The sleep paces reads like a real microphone instead of a busy loop.
                Thread.sleep(millis)
                // The buffer is left untouched. Only the returned count tells the caller how many
                // bytes were read.
                return read(size)
            }
        })
        return context
    }

    private fun waitFor(done: () -> Boolean) {
        // After 10 seconds the loop gives up without failing, leaving the following assertions to
        // report the fault.
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
