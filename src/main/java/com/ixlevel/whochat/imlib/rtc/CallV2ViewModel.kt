/*
 * Holds the call screen's state as StateFlows: the current audio device, starting at NONE, the
 * available devices, a speaking-duration text and a permission flag. The getters hand out the
 * mutable flows, so callers can both read and write them.
 */
package com.ixlevel.whochat.imlib.rtc

import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class CallV2ViewModel : ViewModel() {
    private val AudioDevicesChanged: MutableStateFlow<AppRTCAudioManager.AudioDevice?> =
        MutableStateFlow(AppRTCAudioManager.AudioDevice.NONE)
    private val audioDevices: MutableStateFlow<ArrayList<AppRTCAudioManager.AudioDevice>> =
        MutableStateFlow(ArrayList())

    var speakingDur: MutableStateFlow<String> = MutableStateFlow("")

    var onPermissionGranted = MutableStateFlow(false)

    fun getAudioDevicesChanged(): MutableStateFlow<AppRTCAudioManager.AudioDevice?> {
        return AudioDevicesChanged
    }

    fun getAudioDevices(): MutableStateFlow<ArrayList<AppRTCAudioManager.AudioDevice>> {
        return audioDevices
    }

    /**
     * Replaces the list with a copy in the set's iteration order. A list equal to the current one
     * emits nothing, since StateFlow compares values by equals.
     */
    fun emitAvailableDevices(availableDevices: Set<AppRTCAudioManager.AudioDevice>) {
        audioDevices.update {
            ArrayList(availableDevices)
        }
    }
}
