package com.ixlevel.whochat.rtcroom.model

/** 会议的音频路由：扬声器、有线耳机、听筒、蓝牙耳机，或静音 */
enum class AudioRoute {
    MEETING_AUDIO_ROUTE_SPEAKER,
    MEETING_AUDIO_ROUTE_WIRED_HEADSET,
    MEETING_AUDIO_ROUTE_EARPIECE,
    MEETING_AUDIO_ROUTE_BLUETOOTH_HEADSET,
    MEETING_AUDIO_ROUTE_MUTE
}
