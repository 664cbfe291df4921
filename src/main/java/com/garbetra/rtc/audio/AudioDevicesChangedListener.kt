package com.garbetra.rtc.audio

interface AudioDevicesChangedListener {
    /**
     * Passes a single AudioDevice, not the list of available devices.
     */
    fun onAudioManagerDevicesChanged(device: AppRTCAudioManager.AudioDevice)
}
