/*
 * A single process-wide manager holds at most one MediaPlayer. play always releases the current
 * player before building the next one, and stop is harmless when nothing is playing.
 */
package com.ixlevel.whochat.imkit.keyboard.feture.media

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import java.io.File

/**
 * Plays one voice message at a time: a new play stops the one before, and the player is released
 * when the message ends.
 */
class MediaPlayerManager private constructor() {
    private var player: MediaPlayer? = null

    fun play(filePath: String, context: Context) {
        stop()
        player = MediaPlayer().apply {
            try {
                setAudioAttributes(
                    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
                )
                setDataSource(context, Uri.fromFile(File(filePath)))
                // Only the player that is still current clears itself when it finishes.
                setOnCompletionListener { if (player === it) stop() }
                prepare()
                start()
            } catch (e: Exception) {
                // If the path or prepare fails, the new player is released and the error is
                // rethrown, so the field keeps the null left by stop.
                release()
                throw e
            }
        }
    }

    fun stop() {
        player?.release()
        player = null
    }

    companion object {
        private val manager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MediaPlayerManager() }

        @JvmStatic
        fun getInstance(): MediaPlayerManager = manager
    }
}
