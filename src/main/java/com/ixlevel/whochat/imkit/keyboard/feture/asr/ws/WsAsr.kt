/*
 * Streams microphone audio to a speech-recognition server over a WebSocket and reports the growing
 * transcript through the callback inherited from AsrBase. start() creates a 16 kHz mono 16-bit
 * AudioRecord, sets recording and runs runSession on a new thread. runSession opens the socket,
 * sends a JSON start message, pushes PCM chunks until stop() clears recording, then sends an
 * is_speaking false message. Server replies accumulate in finalText and partialText, which are
 * cleared when the connection closes or fails, and every callback is posted to the UI thread.
 */
package com.ixlevel.whochat.imkit.keyboard.feture.asr.ws

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import com.luck.picture.lib.thread.PictureThreadUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import network.SslConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import android.content.Context
import android.content.pm.PackageManager
import app.speech.AsrBase

class WsAsr:AsrBase() {
    private var webSocket: WebSocket? = null
    val tag: String = WsAsr::class.java.simpleName
    private var audioRecord: AudioRecord? = null
    /**
     * Written by start() and stop() on the caller's thread and read by the send loop on the socket
     * thread.
     */
    private var recording = false
    /**
     * Default endpoint; init replaces it when the manifest metadata holds ASR_WS.
     */
    private var serverUrl =  "ws://203.0.113.10:10095"
    private val  mode =  "2pass" // 语音识别模式
    /**
     * buildStartMessage parses this into the integer array [5, 10, 5].
     */
    private  val  chunkSizeConfig = "5, 10, 5" // chunk_size配置
    private  val  chunkInterval =  10 // chunk_interval配置
    /**
     * 16000 samples/s × 2 bytes × 0.06 s = 1920 bytes; also used as the AudioRecord buffer size
     * and as the read size per loop.
     */
    private  val  chunkBytes = 1920 // 表示多少字节发送一次数据（0.06秒的字节数）
    private  val  hotwords = ""

    private val sampleRate = 16000
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT

    /**
     * finalText collects committed "2pass-offline" text, while partialText holds the running text
     * since the last commit.
     */
    private  var finalText: String = ""
    private  var partialText: String = ""

    /**
     * Returns the start configuration as JSON text, or an empty string if any step throws, for
     * example a non-numeric chunk size entry.
     */
    fun buildStartMessage(isSpeaking: Boolean ): String {
        try {
            val WsAsrMessageAsrBean = JSONObject()
            WsAsrMessageAsrBean.put("mode", mode)

            val chunkSizeArray = JSONArray()
            // dropLastWhile removes trailing empty pieces, so a trailing comma adds no entry; the
            // remaining parts are trimmed before Integer.valueOf.
            val parts =  chunkSizeConfig.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (part in parts) {
                chunkSizeArray.put( Integer.valueOf(part.trim { it <= ' ' }))
            }
            WsAsrMessageAsrBean.put("chunk_size", chunkSizeArray)

            WsAsrMessageAsrBean.put("chunk_interval",  chunkInterval)
            WsAsrMessageAsrBean.put("wav_name", "default")

            // 热词
            if ( hotwords != "") WsAsrMessageAsrBean.put("hotwords",  hotwords)

            WsAsrMessageAsrBean.put("wav_format", "pcm")

            WsAsrMessageAsrBean.put("is_speaking", isSpeaking)
            return WsAsrMessageAsrBean.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

    }
    @Throws(JSONException::class)
    fun runSession() {
        webSocket = OkHttpClient.Builder()
            .sslSocketFactory(SslConfig.getSSLSocketFactory(), SslConfig.getX509TrustManager())
            .hostnameVerifier(SslConfig.getHostnameVerifier())
            .build()
            .newWebSocket(Request.Builder().url(serverUrl).build(), object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    // 处理WebSocket连接成功
                    Log.d(tag, "WebSocket连接成功")
                    PictureThreadUtils.runOnUiThread{callback()?.onStart()}
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    Log.d(tag,"WebSocket接收到消息: $text")
                    try {
                        val messageJson = JSONObject(text)
                        val meg = messageJson.getString("text")

                        val isFinal = messageJson.getBoolean("is_final")

                        // Example: online pieces "he" and "llo" make partialText "hello"; a
                        // 2pass-offline "Hello." then clears partialText and appends to finalText,
                        // so the reported text becomes "Hello.".
                        if (meg != "") {
                            if (messageJson.getString("mode")== "2pass-offline") {

                                partialText = ""
                                finalText += meg
                            } else {
                                partialText += meg
                            }
                        }
                        Log.d(tag,"语音识别结果消息: $finalText$partialText")
                        if (finalText+partialText != "") {
                            PictureThreadUtils.runOnUiThread{callback()?.onPartialResult(finalText +partialText )}
                        }
                        // onResult runs in a MainScope coroutine and the socket closes with code
                        // 1000 only after it returns; closing then triggers onClosing, which
                        // clears the text and reports onEnd.
                        if (isFinal) {
                            //回调最终结果后关闭连接

                            MainScope().launch {
                                val task = async { callback()?.onResult(finalText + partialText) }
                                task.await()
                                webSocket.close(1000, "关闭WebSocket连接")
                            }
                        }
                    } catch (e: JSONException) {
                        // A reply missing text or is_final, or missing mode when text is
                        // non-empty, ends up here.
                        throw RuntimeException(e)
                    }
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    // WebSocket连接关闭中
                    Log.d(tag, "WebSocket关闭连接: $reason")
                    // Clearing here lets the next session start from empty text.
                    partialText = "";
                    finalText = "";
                    PictureThreadUtils.runOnUiThread{
                        callback()?.onEnd()
                    }
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    // WebSocket连接失败
                    super.onFailure(webSocket, t, response)
                    Log.d(tag, "WebSocket连接失败: $t: $response")
                    partialText = "";
                    finalText = "";
                    PictureThreadUtils.runOnUiThread{
                        // -1 is the only error code this class reports.
                        callback()?.onError( -1)
                    }
                }
            })

        //开始连接后发送初始化配置数据
        val asrMessage =buildStartMessage(true)
        webSocket?.send(asrMessage)
        // 开始录音
        audioRecord?.startRecording()
        val asrDataBytes = ByteArray(chunkBytes)
        // The loop exits once stop() sets recording to false; reads returning zero or a negative
        // error code are skipped.
        while (recording) {
            val readSize = audioRecord?.read(asrDataBytes, 0, chunkBytes) ?: 0
            if (readSize > 0) {
                // copyOf(readSize) sends only the bytes just read, not the stale tail of the
                // buffer.
                val send= ByteString.of(*asrDataBytes.copyOf(readSize))
                webSocket?.send(send)
            }
        }
        //发送录音结束消息
        val overAsrResultBean = JSONObject()
        // Tells the server that speech has ended.
        overAsrResultBean.put("is_speaking", false)
        webSocket?.send(overAsrResultBean.toString())

    }

    /** The speech host is the setting ASR_WS of the manifest. */
    override fun init(context: Context) {
        super.init(context)
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("ASR_WS")?.let { serverUrl = it }
    }

    /**
     * Releases any previous recorder before creating a new one; recording is set before the thread
     * starts so the loop in runSession does not exit at once.
     */
    override fun start() {
        if( audioRecord!= null){
            try {
                audioRecord?.stop()
                audioRecord?.release()
                audioRecord = null
            } catch (e: Exception) {
                e.printStackTrace()
                audioRecord = null
            }
        }
        try {
            // If construction throws, audioRecord stays null, reads yield 0 and no audio is sent.
            audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat,chunkBytes)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        val socketThread = Thread {
            try {
                runSession()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        recording = true
        socketThread.start()
        audioRecord?.startRecording()
    }

    /**
     * Clearing recording ends the send loop, which then sends the end-of-speech message; the
     * socket itself stays open until the server's final reply.
     */
    override fun stop() {
        audioRecord?.stop()
        recording = false
        audioRecord?.release()
        audioRecord = null
    }

}
