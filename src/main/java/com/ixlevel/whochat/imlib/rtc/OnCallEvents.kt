/*
 * Actions and queries the call UI sends to whatever runs the call: accepting, hanging up, toggling
 * mic and video, switching camera and scaling, choosing the audio device and video sinks, and
 * getting the EglBase.
 */
package com.ixlevel.whochat.imlib.rtc

import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager

import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.VideoSink

interface OnCallEvents {

    val roomInfo: RoomInfo

    fun onCallAccept()

    fun onCallHangUp()

    fun onCaptureFormatChange(width: Int, height: Int, framerate: Int)

    fun requestRemoteMute()

    fun requestAudioDevice(audioDevice: AppRTCAudioManager.AudioDevice?)

    fun requestSink(videoSink: VideoSink?, isLocal: Boolean)

    fun onToggleMic(): Boolean

    fun onToggleVideo(): Boolean

    fun onCameraSwitch()

    fun onVideoScalingSwitch(scalingType: RendererCommon.ScalingType)

    fun onCallEnd()

    fun requestFloat()

    fun onRingTimeOut()

    fun getEglBase(): EglBase

}
