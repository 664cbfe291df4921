/*
 * Callback that receives the AppRTCAudioManager audio device on each device-change notification.
 */
package com.garbetra.rtc.audio

import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager

interface AudioDevicesChangedListener {
    fun onAudioManagerDevicesChanged(device: AppRTCAudioManager.AudioDevice)
}
