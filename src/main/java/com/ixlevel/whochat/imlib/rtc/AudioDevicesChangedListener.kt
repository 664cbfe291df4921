/*
 * Callback contract notifying a listener whenever the selected audio device changes.
 */
package com.ixlevel.whochat.imlib.rtc

import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager

interface AudioDevicesChangedListener {
    fun onAudioManagerDevicesChanged(device: AppRTCAudioManager.AudioDevice)
}
