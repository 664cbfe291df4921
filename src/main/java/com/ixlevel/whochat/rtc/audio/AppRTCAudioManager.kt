/*
 * Call routing is held only between start and stop. The first start saves the audio mode and
 * speakerphone state, switches to communication mode and registers a device callback. After that,
 * every device change, default change or user choice reruns update, which rebuilds the available
 * set, picks a device, applies it to AudioManager and tells the listener. stop restores the saved
 * state and drops the listener.
 */
package com.ixlevel.whochat.rtc.audio

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager

/**
 * Routes call audio: finds the outputs present (speaker, earpiece, wired headset, bluetooth SCO),
 * picks one (the user's choice while present, else bluetooth, a wired headset, then the default)
 * and reports the choice with the available set to the listener. NONE is the muted output.
 */
class AppRTCAudioManager private constructor(private val context: Context) {

    enum class AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var listener: ((AudioDevice, Set<AudioDevice>) -> Unit)? = null
    private var defaultDevice = AudioDevice.SPEAKER_PHONE
    private var userSelected: AudioDevice? = null
    /**
     * Captured only on the first start, and put back by stop.
     */
    private var savedMode = AudioManager.MODE_NORMAL
    private var savedSpeakerphone = false
    private var started = false
    var selectedDevice = AudioDevice.NONE
        private set
    var availableDevices: Set<AudioDevice> = emptySet()
        private set

    private val deviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) = update()
        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) = update()
    }

    /**
     * A repeated start only swaps the listener and reruns update; it does not overwrite the saved
     * mode.
     */
    fun start(listener: (AudioDevice, Set<AudioDevice>) -> Unit) {
        this.listener = listener
        if (!started) {
            started = true
            savedMode = audioManager.mode
            savedSpeakerphone = audioManager.isSpeakerphoneOn
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.registerAudioDeviceCallback(deviceCallback, null)
        }
        update()
    }

    /**
     * Both setters are aliases of start, so setting a listener also switches the phone into
     * communication mode.
     */
    fun setAudioDevicesChangeListener(listener: (AudioDevice, Set<AudioDevice>) -> Unit) = start(listener)

    fun setOnAudioDeviceChangedListener(listener: (AudioDevice, Set<AudioDevice>) -> Unit) = start(listener)

    fun setDefaultAudioDevice(device: AudioDevice) {
        // Without the telephony feature there is no earpiece, so an EARPIECE default becomes
        // SPEAKER_PHONE.
        defaultDevice = if (device == AudioDevice.EARPIECE && !hasEarpiece()) AudioDevice.SPEAKER_PHONE else device
        if (started) update()
    }

    /**
     * Passing null clears the user's choice, and the priority order applies again.
     */
    fun selectAudioDevice(device: AudioDevice?) {
        userSelected = device
        if (started) update()
    }

    fun stop() {
        if (!started) return
        started = false
        audioManager.unregisterAudioDeviceCallback(deviceCallback)
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        audioManager.isSpeakerphoneOn = savedSpeakerphone
        audioManager.mode = savedMode
        // The listener is cleared, so a later start must supply a new one.
        listener = null
    }

    fun release() = stop()

    private fun hasEarpiece() = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

    private fun update() {
        val types = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).map { it.type }
        // The speaker is always present. Insertion order is kept: speaker, then the wired headset
        // or earpiece, then bluetooth.
        val available = linkedSetOf(AudioDevice.SPEAKER_PHONE)
        val wired = types.any {
            it == AudioDeviceInfo.TYPE_WIRED_HEADSET || it == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || it == AudioDeviceInfo.TYPE_USB_HEADSET
        }
        // A wired headset takes the earpiece's place, so the set never holds both.
        if (wired) available += AudioDevice.WIRED_HEADSET else if (hasEarpiece()) available += AudioDevice.EARPIECE
        if (AudioDeviceInfo.TYPE_BLUETOOTH_SCO in types) available += AudioDevice.BLUETOOTH
        val chosen = when {
            userSelected == AudioDevice.NONE -> AudioDevice.NONE
            // A chosen device that is absent falls through but stays stored, so it is picked again
            // once it reappears.
            userSelected != null && userSelected in available -> userSelected!!
            AudioDevice.BLUETOOTH in available -> AudioDevice.BLUETOOTH
            wired -> AudioDevice.WIRED_HEADSET
            // A default that is absent falls back to the speaker. For example, a BLUETOOTH default
            // with no SCO device present gives SPEAKER_PHONE.
            defaultDevice in available || defaultDevice == AudioDevice.NONE -> defaultDevice
            else -> AudioDevice.SPEAKER_PHONE
        }
        // For NONE, SCO and speakerphone are left exactly as they were; only the choice is
        // reported.
        if (chosen != AudioDevice.NONE) {
            val bluetooth = chosen == AudioDevice.BLUETOOTH
            if (bluetooth) audioManager.startBluetoothSco() else audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = bluetooth
            // For EARPIECE and WIRED_HEADSET, both SCO and speakerphone are off, and the system
            // sends the audio to the wired output or the earpiece.
            audioManager.isSpeakerphoneOn = chosen == AudioDevice.SPEAKER_PHONE
        }
        selectedDevice = chosen
        availableDevices = available
        listener?.invoke(chosen, available)
    }

    companion object {
        @JvmStatic
        fun create(context: Context) = AppRTCAudioManager(context)
    }
}
