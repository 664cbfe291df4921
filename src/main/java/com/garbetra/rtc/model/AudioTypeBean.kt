/*
 * Pairs an audio output choice with a mutable isSelect flag; the nested enum ties each choice to
 * an int code and a text label.
 */
package com.garbetra.rtc.model

data class AudioTypeBean(
    var isSelect: Boolean = false,
    val type: AudioChooseType
) {
    companion object {
        /**
         * Mute uses -1, so it stays apart from the device codes 0 to 3.
         */
        const val type_mute = -1
        const val type_speaker = 0
        const val type_ear = 1
        const val type_headset = 2
        const val type_bluetooth = 3
    }

    enum class AudioChooseType(
        val type: Int,
        val device: String
    ) {
        Speaker(
            type_speaker,
            "扬声器"
        ),
        Ear(type_ear, "听筒"),
        Headset(
            type_headset,
            "耳机"
        ),
        Bluetooth(
            type_bluetooth,
            "蓝牙"
        ),
        Mute(type_mute, "静音");
    }

}
