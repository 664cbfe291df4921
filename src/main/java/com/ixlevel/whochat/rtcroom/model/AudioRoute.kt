/*
 * Meeting audio outputs with a display title. sortIndex orders them, with the earpiece first and
 * mute last.
 */
package com.ixlevel.whochat.rtcroom.model

/** 会议的音频路由：扬声器、有线耳机、听筒、蓝牙耳机，或静音 */
enum class AudioRoute(val title: String, val sortIndex: Int) {
    MEETING_AUDIO_ROUTE_SPEAKER("扬声器", 1),
    MEETING_AUDIO_ROUTE_WIRED_HEADSET("有线耳机", 2),
    MEETING_AUDIO_ROUTE_EARPIECE("听筒", 0),
    MEETING_AUDIO_ROUTE_BLUETOOTH_HEADSET("蓝牙耳机", 3),
    MEETING_AUDIO_ROUTE_MUTE("静音", 4)
}
