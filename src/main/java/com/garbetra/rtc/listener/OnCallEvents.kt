/*
 * Contract between the call screen and whatever runs the call. It exposes the room info and a
 * shared EglBase, and takes commands for hang-up, accept, camera switching, capture format, mic
 * and video toggles, scaling, video sinks, audio-device routing, floating and remote mute. It also
 * takes ring-timeout and call-end notices.
 */
package com.garbetra.rtc.listener

import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import com.garbetra.rtc.model.RoomInfo
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.VideoSink

interface OnCallEvents {

    val roomInfo: RoomInfo

    fun onCallHangUp()
    fun onCallAccept()

    /**
     * Switch camera , front <-> back .
     */
    fun onCameraSwitch()

    /**
     * Change capture format in call.
     */
    fun onCaptureFormatChange(width: Int, height: Int, framerate: Int)

    /**
     * Toggle Microphone.
     */
    fun onToggleMic(): Boolean

    /**
     * Toggle Video Capture.
     */
    fun onToggleVideo(): Boolean

    /**
     * Switch video scaling type.
     */
    fun onVideoScalingSwitch(scalingType: RendererCommon.ScalingType)

    /**
     * The local flag picks whether the sink is for the local side or the remote side.
     */
    fun requestSink(sink: VideoSink, local: Boolean)

    fun requestAudioDevice(device: AppRTCAudioManager.AudioDevice)

    fun requestFloat()
    fun requestRemoteMute()

    val eglBase: EglBase

    fun onRingTimeOut()

    fun onCallEnd()

}
