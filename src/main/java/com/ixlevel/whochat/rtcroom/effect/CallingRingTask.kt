/*
 * Plays a looping ringtone through SoundPool while a main-thread ticker counts whole seconds and
 * calls onRingTimeOut after maxTicks ticks. start switches the audio mode to ringtone, requests
 * transient focus and loads the sound, which begins playing once loading completes. release
 * restores the saved mode, abandons focus, and frees the pool and the ticker. When the context is
 * a LifecycleOwner, its destruction also triggers release.
 */
package com.ixlevel.whochat.rtcroom.effect

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.res2.RawRes

class CallingRingTask(
    private val context: Context,
    /**
     * 最大计数
     */
    private val maxTicks: Int = 60,
    private val onRingTimeOut: () -> Unit = {},

    ) {

    private var soundPool: SoundPool? = null
    private var streamId = 0
    private var handler: Handler? = null
    private var tickCount = 0
    private var audioManager: AudioManager? = null
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null
    // Holds the audio mode in effect before the first start until release, so repeated starts do
    // not overwrite it with the ringtone mode.
    private var previousMode: Int? = null

    init {
        (context as? LifecycleOwner)?.apply {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    release()
                    this@apply.lifecycle.removeObserver(this)
                    super.onDestroy(owner)
                }
            })
        }
    }

    fun start() {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // Clearing pending ticks before reposting keeps a restart from running two tick chains at
        // once.
        handler?.removeCallbacksAndMessages(null)
        tickCount = 0
        handler?.post(tickRunnable)

        val attributes: AudioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        soundPool?.release()
        soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(attributes)
            .build()

        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        //获取当前及最大媒体音量
        val current: Int = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        val max: Int = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        //指定当前模式为铃声模式
        if (previousMode == null) previousMode = audioManager?.mode
        audioManager?.mode = AudioManager.MODE_RINGTONE

        // 申请音频焦点
        if (focusListener == null) {
            focusListener = AudioManager.OnAudioFocusChangeListener { onFocusChange(it) }
        }
        audioManager?.requestAudioFocus(
            focusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )

        // Playback volume is the current media volume as a fraction of the maximum; for example, 6
        // of 15 gives 0.4 on both channels.
        val left = current.toFloat() / max

        // 播放
        val soundId: Int? = soundPool?.load(
            context,
            RawRes.callingRing, 1
        )
        if (soundId != null) {
            // A sample can only be played after it finishes loading, so playback waits for this
            // callback.
            soundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
                playLoadedSound(
                    soundId,
                    left,
                    soundPool,
                    sampleId,
                    status
                )
            }
        }
    }

    private fun playLoadedSound(
        soundId: Int,
        left: Float,
        soundPool: SoundPool,
        sampleId: Int,
        status: Int,
    ) {
        // A loop value of -1 repeats the sound until it is stopped. The returned stream id is kept
        // so that release can stop it.
        streamId = soundPool.play(
            soundId,
            left,
            left,
            1,
            -1,
            1.0f
        )
    }

    fun release() {
        // 释放音频焦点
        audioManager?.abandonAudioFocus(focusListener)
        previousMode?.let { audioManager?.mode = it }
        previousMode = null
        focusListener = null
        // 停止
        soundPool?.stop(streamId)
        soundPool?.release()
        soundPool = null
        //移除定时器
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    private fun onFocusChange(focusChange: Int) {
    }

    private val tickRunnable = object : Runnable {
        override fun run() {
            tickCount++
            if (tickCount >= maxTicks) {
                onRingTimeOut.invoke()
                return
            }
            val time = SystemClock.uptimeMillis()
            // Schedules the next tick at the next whole second of uptime, so ticks stay aligned
            // even when a run is late; for example, time 12345 posts the next tick at 13000.
            handler?.postAtTime(this, time + (1000 - (time % 1000)))
        }
    }
}
