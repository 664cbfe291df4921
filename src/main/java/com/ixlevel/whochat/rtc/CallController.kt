/*
 * Builds the in-call screen from a bound view and keeps it in step with the Session. A
 * SessionLayout adapter makes one ParticipantRenderView per StreamHolder. Streams arrive through
 * addLocalStream and addRemoteStream. Coroutines tied to the activity lifecycle copy the duration,
 * audio/video enabled flags and audio device from session flows into the UI. The enabled flags are
 * also passed on to session.sendState. Click handlers either call the peer toggles, open the
 * audio-device dialog, or send the end sign and then release the session.
 */
package com.ixlevel.whochat.rtc

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import com.ixlevel.whochat.rtc.widget.ParticipantRenderView
import com.ixlevel.whochat.rtc.widget.SessionLayout
import app.databinding.CallSessionBinding
import kotlinx.coroutines.launch
import org.webrtc.MediaStream
import app.rtc.StreamHolder

class CallController(
    activity: P2pCallActivity,
    session: Session,
    viewStub: View
) : BaseController(activity, session) {
    /**
     * Bound once to the passed view; setViewVisibility later shows or hides its root as a whole.
     */
    private val binding = CallSessionBinding.bind(viewStub)
    /**
     * Nullable so releaseLayout can drop it; it starts as the same view as binding.sessionView.
     */
    private var sessionLayout: SessionLayout? = null

    init {
        initView()
    }

    private fun initView() {
        sessionLayout = binding.sessionView
        // Every StreamHolder added to the layout gets its own render view, sized to wrap its
        // content.
        sessionLayout?.setAdapter(object : SessionLayout.Adapter() {
            override fun createView(
                parent: ViewGroup,
                rtcPeer: StreamHolder
            ): ParticipantRenderView {
                return ParticipantRenderView(activity, session, rtcPeer).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        })

        // Runs once per controller, not per resume: the name falls back to the phone when absent,
        // and the generic text is used only when both are null.
        activity.lifecycleScope.launch {
            val remoteUid = session.roomInfo.t
            val userInfo = IMCenter.getInstance().userInfoManager.loadUserInfo(remoteUid)
            val name: String? = userInfo?.name ?: userInfo?.phone
            if (name != null) {
                binding.tipText.text = "与${name}的通话"
            } else {
                binding.tipText.text = "通话中"
            }
        }

        activity.lifecycleScope.launch {
            // Collection is cancelled whenever the activity drops below RESUMED and starts again
            // on the next resume, so the UI is not updated while paused.
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                session.durationFlow.collect {
                    binding.networkText.text = it
                }
            }
        }

        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // peerWrapper is read when collection starts; if it or its flow is null then,
                // nothing is collected until the next resume.
                session.peerWrapper?.videoEnabled?.collect { enabled ->
                    binding.avatarImage.isSelected = enabled == true
                    // Each emitted value is both shown and sent, so the remote side follows local
                    // toggles made through onCameraClick.
                    session.sendState(session.roomInfo.f, videoEnable = enabled)
                }
            }
        }
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                session.peerWrapper?.audioEnabled?.collect { enabled ->
                    binding.micIcon.isSelected = enabled == true
                    // `enabled == true` maps a null value to the unselected icon, while the raw
                    // value is still sent.
                    session.sendState(session.roomInfo.f, audioEnable = enabled)
                }
            }
        }
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                session.peerWrapper?.audioDevice?.collect { device ->
                    when (device) {
                        // Each known device sets an icon and label together; any other value hits
                        // the empty else and leaves the previous ones showing.
                        AppRTCAudioManager.AudioDevice.SPEAKER_PHONE -> {
                            binding.videoImage.setImageResource(res.R.drawable.speaker_icon)
                            binding.timeText.text = "扬声器"
                        }

                        AppRTCAudioManager.AudioDevice.WIRED_HEADSET -> {
                            binding.videoImage.setImageResource(res.R.drawable.headset_icon)
                            binding.timeText.text = "耳机"
                        }

                        AppRTCAudioManager.AudioDevice.EARPIECE -> {
                            binding.videoImage.setImageResource(res.R.drawable.earpiece_icon)
                            binding.timeText.text = "听筒"
                        }

                        AppRTCAudioManager.AudioDevice.BLUETOOTH -> {
                            binding.videoImage.setImageResource(res.R.drawable.bluetooth_icon)
                            binding.timeText.text = "蓝牙"
                        }

                        AppRTCAudioManager.AudioDevice.NONE -> {
                            binding.videoImage.setImageResource(res.R.drawable.mute_icon)
                            binding.timeText.text = "静音"
                        }

                        else -> {}
                    }
                }
            }
        }

        // The click targets do not match the view names: durationText ends the call,
        // controlsLayout toggles audio and hangupLayout toggles video.
        binding.durationText.setOnClickListener { onEndCallClick() }
        binding.controlsLayout.setOnClickListener { onMicClick() }
        binding.hangupLayout.setOnClickListener { onCameraClick() }
        binding.muteLayout.setOnClickListener { onAudioDeviceClick() }
        binding.cameraIcon.setOnClickListener { onNoopClick() }
    }

    private fun onEndCallClick() {
        // Signals leaving with the current durationFlow value before the session is released.
        session.signClient.sendEndSign(session.roomInfo, session.durationFlow.value)
        // Runs after the end sign, so durationFlow is read while the session still exists.
        session.release()
    }

    private fun onMicClick() {
        session.peerWrapper?.toggleAudio()
    }

    private fun onCameraClick() {
        session.peerWrapper?.toggleVideo()
    }

    private fun onAudioDeviceClick() {
        showSelectAudioDevicesDialog()
    }

    private fun onNoopClick() {
        // Consumes the click without any action.
    }

    fun addRemoteStream(mediaStream: MediaStream?) {
        // The remote holder is added in the layout's default position, while the local one is
        // inserted at index 0 so it stays first.
        binding.sessionView.addPeerView(
            rtcPeer = StreamHolder(false, session.roomInfo.t, mediaStream)
        )
    }

    fun addLocalStream(mediaStream: MediaStream?) {
        binding.sessionView.addPeerView(
            0,
            StreamHolder(true, session.roomInfo.f, mediaStream)
        )
    }

    fun releaseLayout() {
        // After this, sessionLayout is null, but binding.sessionView still refers to the same view
        // and is used by the add and find methods.
        sessionLayout?.dispose()
        sessionLayout = null
    }

    fun syncTrackStates() {
        // Sends the live track flags without waiting for a flow emission; a missing track skips
        // only its own message, so audio and video go out as two separate sendState calls.
        session.peerWrapper?.audioTrack?.let {
            session.sendState(session.roomInfo.f, audioEnable = it.enabled())
        }
        session.peerWrapper?.videoTrack?.let {
            session.sendState(session.roomInfo.f, videoEnable = it.enabled())
        }
    }

    fun setViewVisibility(visibility: Int) {
        binding.root.visibility = visibility
    }

    fun setCameraDirection(uid: String, front: Boolean) {
        // findPeerView returns null for a uid with no view, so updates for unknown participants
        // are ignored.
        val peerView = binding.sessionView.findPeerView(uid)
        peerView?.setCameraDirection(front)
    }

    fun setParticipantMuted(uid: String, enabled: Boolean) {
        binding.sessionView.findPeerView(uid)?.updateAudioEnable(enabled)
    }

    fun setParticipantVideoOff(uid: String, enabled: Boolean) {
        binding.sessionView.findPeerView(uid)?.updateVideoEnable(enabled)
    }
}
