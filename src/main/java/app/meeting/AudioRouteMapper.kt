/*
 * Two when expressions with no else branch map every AudioRoute to an AudioDevice and back, one
 * case per constant. A round trip therefore returns the starting value, and a new constant fails
 * to compile until it is mapped.
 */
package app.meeting

import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager.AudioDevice
import com.ixlevel.whochat.rtcroom.model.AudioRoute

/** 音频路由与音频设备的相互转换 */
fun AudioRoute.toAudioDevice(): AudioDevice {
    return when (this) {
        // For example, MEETING_AUDIO_ROUTE_SPEAKER becomes SPEAKER_PHONE.
        AudioRoute.MEETING_AUDIO_ROUTE_SPEAKER -> AudioDevice.SPEAKER_PHONE
        AudioRoute.MEETING_AUDIO_ROUTE_WIRED_HEADSET -> AudioDevice.WIRED_HEADSET
        AudioRoute.MEETING_AUDIO_ROUTE_EARPIECE -> AudioDevice.EARPIECE
        AudioRoute.MEETING_AUDIO_ROUTE_BLUETOOTH_HEADSET -> AudioDevice.BLUETOOTH
        // Mute has no output device, so it maps to NONE.
        AudioRoute.MEETING_AUDIO_ROUTE_MUTE -> AudioDevice.NONE
    }
}

fun AudioDevice.toAudioRoute(): AudioRoute {
    return when (this) {
        AudioDevice.SPEAKER_PHONE -> AudioRoute.MEETING_AUDIO_ROUTE_SPEAKER
        AudioDevice.WIRED_HEADSET -> AudioRoute.MEETING_AUDIO_ROUTE_WIRED_HEADSET
        AudioDevice.EARPIECE -> AudioRoute.MEETING_AUDIO_ROUTE_EARPIECE
        AudioDevice.BLUETOOTH -> AudioRoute.MEETING_AUDIO_ROUTE_BLUETOOTH_HEADSET
        // NONE maps back to mute, keeping the two functions inverse.
        AudioDevice.NONE -> AudioRoute.MEETING_AUDIO_ROUTE_MUTE
    }
}
