/*
 * Context extensions that hide the soft keyboard, ask media players to pause, and report whether
 * Do Not Disturb filtering is active.
 */
package com.garbetra.base.utils

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 隐藏键盘
 */
fun Context.hideKeyboard(view: View) {
    val imm: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Only hides when the input method is active, and passes 0 so no special hide flags are
    // applied.
    if (imm?.let { it.isActive } == true) {
        imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
    }
}

/**
 * 暂停音乐播放
 */
fun Context.pauseMusic() {
    val what = Intent()
    // Sends a pause command as a broadcast, so any receiver registered for this action can handle
    // it.
    what.action = "com.android.music.musicservicecommand.pause"
    what.putExtra("command", "pause")
    sendBroadcast(what)

    val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    // Requests transient audio focus on the voice-call stream with a no-op listener, so apps
    // holding focus get a transient loss.
    audioManager?.requestAudioFocus({}, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
}

/**
 * 是否开启勿扰模式
 */
fun Context.isDndEnable(): Boolean {
    val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val interruptionFilter = mNotificationManager.currentInterruptionFilter
    // INTERRUPTION_FILTER_ALL means no filtering, and larger constants mean some filtering, so
    // UNKNOWN (0) and ALL both give false.
    return interruptionFilter > NotificationManager.INTERRUPTION_FILTER_ALL
}
