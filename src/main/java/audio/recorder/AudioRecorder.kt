/*
 * Records microphone audio into a new AMR file and reports progress to an optional RecordCallback.
 * startRecording frees any earlier MediaRecorder, then configures and starts a new one. It records
 * the start time and begins a polling loop in which updateAmplitude reposts itself through a
 * Handler. stopRecording removes the pending runnable, releases the recorder and reports the
 * elapsed time. The recorder field is the shared state: non-null while recording, and the caught
 * failure paths in both methods set it back to null.
 */
package audio.recorder

import android.media.MediaRecorder
import android.os.Handler
import android.util.Log
import callback.RecordCallback
import app.permission2.LocalFileManager
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class AudioRecorder(private val listener: RecordCallback?) {

    private val TAG = "MediaRecord"

    private var startTimeMillis: Long = 0
    private var stopTimeMillis: Long = 0

    private var mediaRecorder: MediaRecorder? = null
    private val audioSourceCode = MediaRecorder.AudioSource.MIC// 从麦克风源进行录音
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes, passed to setMaxDuration.
     */
    private val maxDurationMillis = 10 * 60 * 1000 // 设置录音最大时长
    var filePath: String? = null
        private set

    fun formatTwoDigits(value: Long): String {
        // Pads only single digits: 5 becomes "05", while 10 and 123 stay "10" and "123".
        return if (value < 10) {
            "0" + value
        } else {
            "" + value
        }
    }

    /**
     * 格式化时长
     */
    fun formatDuration(duration: Long): String {
        val sb = StringBuilder()
        val seconds = TimeUnit.MILLISECONDS.toSeconds(duration)
        // Any duration under one second, including zero or a negative difference, prints as
        // "00:00".
        if (seconds < 1) {
            return "00:00"
        }

        // Example: 3725000 ms is 3725 s, giving hour 1, minute 62 - 60 = 2 and second 3725 - 3600
        // - 120 = 5, so "01:02:05"; 65000 ms gives "01:05" because a zero hour is left out.
        val hour = TimeUnit.SECONDS.toHours(seconds)
        val minute = TimeUnit.SECONDS.toMinutes(seconds) -
                TimeUnit.HOURS.toMinutes(hour)
        // compute the seconds by removing the minutes
        val second = seconds - TimeUnit.HOURS.toSeconds(hour) -
                TimeUnit.MINUTES.toSeconds(minute)
        Log.d(TAG, "h:" + hour + ". m:" + minute + ". s:" + second + ".")
        if (hour != 0L) {
            sb.append(formatTwoDigits(hour))
            sb.append(":")
        }
        sb.append(formatTwoDigits(minute))
        sb.append(":")
        sb.append(formatTwoDigits(second))
        Log.d(TAG, "时长：format: $sb")
        return sb.toString()
    }

    fun startRecording() {
        // A recorder left from an earlier call is reset and released so its resources are freed
        // before a new one replaces it; errors here are only logged.
        if (mediaRecorder != null) {
            try {
                mediaRecorder!!.reset()   // 重置配置
                mediaRecorder!!.release() // 回收资源
                mediaRecorder = null
            } catch (e: Exception) {
                e.printStackTrace()
                mediaRecorder = null
            }

        }
        // The name is the current time in milliseconds plus ".amr", so each call writes a new
        // file, and filePath still points to it after stopping.
        filePath = LocalFileManager.buildFilePath(
            "record", System.currentTimeMillis().toString(), "record", false
        ) + ".amr"

        val file = File(filePath!!)
        if (!file.exists()) {
            file.createNewFile()
        }

        if (mediaRecorder == null) {
            mediaRecorder = MediaRecorder()  // 创建MediaRecorder实例对象
        }

        try {
            // MediaRecorder requires this order: source before output format, encoder and other
            // settings after the format, output file before prepare, and prepare before start.
            mediaRecorder?.apply {
                setAudioSource(audioSourceCode)  // 设置音频的来源，这里跟安卓官方文档保持一致即可
                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)// 设置录制之后的文件保存格式
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)//设置声音编码格式
                setAudioChannels(1)// 录音通道
                setAudioSamplingRate(8000)// 音频采样频率
                setAudioEncodingBitRate(64)// 音频编码比特率
                setOutputFile(filePath)// 设置保存录音的文件路径
                setMaxDuration(maxDurationMillis)// 设置录音最大时长
                prepare()// 准备完成
                start()// 开始录音
                // Taken only after start() succeeds; it is the base for both the elapsed time sent
                // to onVolume and the length returned by stopRecording.
                startTimeMillis = System.currentTimeMillis()
                listener?.onStart()
                updateAmplitude()
                Log.i("ACTION_START", "startTime$startTimeMillis")
            }
        } catch (e: IllegalStateException) {
            // After a failed prepare or start the recorder is released and nulled, so no polling
            // starts and a later stopRecording returns 0.
            Log.i(TAG, "call startAmr(File mRecAudioFile) failed!" + e.message)
            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: IOException) {
            Log.i(TAG, "call startAmr(File mRecAudioFile) failed!" + e.message)
            mediaRecorder?.release()
            mediaRecorder = null
        }

    }

    fun stopRecording(): Long {
        // With no active recorder, it returns 0 and onFinish is not called.
        if (mediaRecorder == null) {
            return 0
        }
        // The length is measured by the wall clock between start and stop, not read from the
        // recorder.
        stopTimeMillis = System.currentTimeMillis()
        // Removing the pending runnable ends the polling loop; updateAmplitude would also stop on
        // its own once the recorder is null.
        handler.removeCallbacks(updateMicStatusTimer)
        Log.i("ACTION_END", "endTime$stopTimeMillis")

        try {
            mediaRecorder!!.reset()   // 重置配置
            mediaRecorder!!.release() // 回收资源
            mediaRecorder = null
        } catch (e: Exception) {
            e.printStackTrace()
            mediaRecorder = null
        }

        Log.i("ACTION_LENGTH", "Time" + (stopTimeMillis - startTimeMillis))
        val millis = (stopTimeMillis - startTimeMillis)

        // Example: start at 1000 and stop at 66000 gives 65000 ms, sent to onFinish as "01:05" and
        // also returned.
        listener?.onFinish(millis, formatDuration(millis))

        return (stopTimeMillis - startTimeMillis)
    }

    /**
     * Handler() with no argument binds to the Looper of the thread that constructs this object, so
     * construction needs a thread with a Looper, and polling runs on that thread.
     */
    private val handler = Handler()
    private
    val updateMicStatusTimer = Runnable { updateAmplitude() }

    // Reports the current level and elapsed time, then schedules itself again while recording
    fun updateAmplitude() {
        if (mediaRecorder != null) {
            var amplitude = 0
            // maxAmplitude is the peak absolute sample since the previous read, so each tick
            // reports the peak of the last interval.
            val ratio = mediaRecorder!!.maxAmplitude
            if (ratio > 0) {
                // Scales the peak to 0..100: 16384 / 32767.0 * 100 = 50.0015, truncated to 50.
                amplitude = (ratio / 32767.0 * 100).toInt()
            }
            Log.d(TAG, "分贝值：$amplitude")
            Log.d(TAG, "时长：" + (System.currentTimeMillis() - startTimeMillis))
            listener?.onVolume(
                amplitude,
                formatDuration(System.currentTimeMillis() - startTimeMillis)
            )
            // A 100 ms delay gives about ten onVolume calls per second.
            handler.postDelayed(updateMicStatusTimer, 100)
        }
    }

}
