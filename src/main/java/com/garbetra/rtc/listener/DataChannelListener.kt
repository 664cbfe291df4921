/*
 * Callback for camera-facing, audio and video state updates, where isLocal tells which side each
 * update concerns.
 */
package com.garbetra.rtc.listener

interface DataChannelListener {
    fun updateCameraDirection(isLocal: Boolean, isFront: Boolean)
    fun updateAudioEnable(isLocal: Boolean, isEnable: Boolean)
    fun updateVideoEnable(isLocal: Boolean, isEnable: Boolean)
}
