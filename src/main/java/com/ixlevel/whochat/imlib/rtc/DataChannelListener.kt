/*
 * Callbacks for audio, video and camera-facing state, each for the local or remote side.
 */
package com.ixlevel.whochat.imlib.rtc

interface DataChannelListener {

    /**
     * 音频状态变化
     */
    fun updateAudioEnable(isLocal: Boolean, enabled: Boolean)

    /**
     * 视频状态变化
     */
    fun updateVideoEnable(isLocal: Boolean, enabled: Boolean)

    fun updateCameraDirection(isLocal: Boolean, isFront: Boolean)

}
