/*
 * Holds call-screen state as mutable state flows: the chosen audio device, the list of available
 * devices, a speaking-duration text and a permission flag. The getters return the mutable flows
 * themselves, so any holder can both collect and write them.
 */
package com.garbetra.rtc.vm

import androidx.lifecycle.ViewModel

import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class CallV2ViewModel : ViewModel() {
    /**
     * 扬声器/耳机更改
     */
    private val AudioDevicesChanged: MutableStateFlow<AppRTCAudioManager.AudioDevice> =
        MutableStateFlow(AppRTCAudioManager.AudioDevice.NONE)

    private val audioDevices: MutableStateFlow<ArrayList<AppRTCAudioManager.AudioDevice>> =
        MutableStateFlow(arrayListOf())

    /**
     * @description 获取 扬声器/耳机更改
     */
    fun getAudioDevicesChanged(): MutableStateFlow<AppRTCAudioManager.AudioDevice> = AudioDevicesChanged

    fun getAudioDevices(): MutableStateFlow<ArrayList<AppRTCAudioManager.AudioDevice>> = audioDevices

    /**
     * @description 发送 可用的扬声器/耳机列表
     */
    fun emitAvailableDevices(availableDevices: Set<AppRTCAudioManager.AudioDevice>) {
        // A fresh list is built from the set's iteration order; because the flow compares values
        // by equality, an update with the same devices emits nothing new.
        audioDevices.update { ArrayList(availableDevices) }
    }

    /**
     * 通话时长
     */
    var speakingDur: MutableStateFlow<String> = MutableStateFlow("")

    /**
     *权限是否允许了
     */
    var onPermissionGranted: MutableStateFlow<Boolean> = MutableStateFlow(false)

}
