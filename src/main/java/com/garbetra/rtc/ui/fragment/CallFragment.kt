/*
 * Renders a one-to-one call screen in a fragment: it shows the local and remote video or avatars,
 * the mic, video and audio-device controls, and the call timer. The host activity, cast to
 * OnCallEvents in onAttach, supplies the EGL context, the room info and every call action. Taps
 * are forwarded to it, and the returned states are drawn back through updateAudioEnable and
 * updateVideoEnable. The activity-scoped CallV2ViewModel feeds the current audio device and the
 * elapsed time as flows, which are collected only while the fragment is started.
 */
package com.garbetra.rtc.ui.fragment

import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garbetra.base.ui.BaseBindingFragment
import com.garbetra.rtc.R
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import com.garbetra.rtc.audio.AudioDevicesChangedListener
import com.garbetra.rtc.databinding.FragmentRtcV2Binding
import com.garbetra.rtc.listener.DataChannelListener
import com.garbetra.rtc.listener.LaunchType
import com.garbetra.rtc.listener.OnCallEvents
import com.garbetra.rtc.model.AudioTypeBean
import com.garbetra.rtc.model.AvatarBean
import com.garbetra.rtc.ui.CallV2Activity
import com.garbetra.rtc.vm.CallV2ViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer

class CallFragment :
    BaseBindingFragment<FragmentRtcV2Binding>(FragmentRtcV2Binding::inflate),
    AudioDevicesChangedListener,
    DataChannelListener {

    /**
     * Null when the host activity does not implement OnCallEvents; every callEvents?. call below
     * is then skipped, so the buttons do nothing and no sink is requested.
     */
    private var callEvents: OnCallEvents? = null

    private lateinit var scalingType: RendererCommon.ScalingType
    /**
     * Kept nullable so disconnect can release each renderer once and mark it done.
     */
    private var localVideoView: SurfaceViewRenderer? = null
    private var remoteVideoView: SurfaceViewRenderer? = null

    /**
     * Shared with the host activity, so device and timer updates come from the same instance the
     * activity writes to.
     */
    private val callV2ViewModel: CallV2ViewModel by activityViewModel()

    /**
     * Created lazily on first use and reused on later opens.
     */
    private var selectAudioDeviceDialog: SelectAudioDeviceDialog? = null

    override fun initView() {
        scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL
        localVideoView = binding.localVideoView
        localVideoView?.apply {
            // The renderers must share the activity's EGL context to draw its frames, so init runs
            // before requestSink hands the view over as a sink.
            init(callEvents?.eglBase?.eglBaseContext, null)
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
            // Draws the local preview above the remote SurfaceView when the two overlap.
            setZOrderMediaOverlay(true)
            setEnableHardwareScaler(true)
            setMirror(true)
            // true marks this renderer as the local sink; the remote one below passes false.
            callEvents?.requestSink(this, true)
        }
        remoteVideoView = binding.remoteVideoView
        remoteVideoView?.apply {
            init(callEvents?.eglBase?.eglBaseContext, null)
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
            setEnableHardwareScaler(false)
            setMirror(false)
            callEvents?.requestSink(this, false)
        }

        /** 挂断 */
        binding.tvClose.setOnClickListener {
            callEvents?.onCallEnd()
        }
        /** 切换摄像头 */
        binding.ivSwitchCamera.setOnClickListener {
            callEvents?.onCameraSwitch()
        }
        binding.llCallingFeatureAudio.setOnClickListener {
            callEvents?.let {
                // onToggleMic returns the new mic state, which is drawn straight back onto the
                // local indicator and the mic button.
                updateAudioEnable(true, it.onToggleMic())
            }
        }
        binding.llCallingFeatureVideo.setOnClickListener {
            callEvents?.let {
                updateVideoEnable(true, it.onToggleVideo())
            }
        }

        binding.llCallingFeatureDevice.setOnClickListener {
            showSelectAudioDevicesDialog()
        }
        binding.ivFloat.setOnClickListener {
            callEvents?.requestFloat()
        }

        val activity = activity as? CallV2Activity
        // Falls back to showing the mic as off when the host is not a CallV2Activity.
        updateAudioEnable(true, activity?.micEnable ?: false)

        val roomInfo = callEvents?.roomInfo
        roomInfo?.let {
            binding.ivCallingFeatureVideo.isSelected = roomInfo.launchType == LaunchType.VIDEO.type
            // A video launch shows both video views at start, and any other launch type shows both
            // avatars; later changes come through updateVideoEnable.
            if (roomInfo.launchType == LaunchType.VIDEO.type) {
                updateVideoEnable(true, true)
                updateVideoEnable(false, true)
            } else {
                updateVideoEnable(true, false)
                updateVideoEnable(false, false)

            }
            lifecycleScope.launch {
                val callUser = callEvents?.roomInfo?.callUser
                binding.ivRemoteAvatar.setAvatar(
                    callUser?.let {
                        AvatarBean(
                            name = it.name,
                            bucketName = it.avatarBucketName,
                            objectKey = it.avatarObjectKey,
                            phone = it.phone
                        )
                    },
                    lifecycleScope = lifecycleScope
                )
                // The title uses the name, then the phone number; when both are null it shows a
                // generic in-call title.
                val remoteName = callUser?.name ?: callUser?.phone

                if (remoteName != null) {
                    binding.tvRoomTitle.text = "与${remoteName}的通话"
                } else {
                    binding.tvRoomTitle.text = "通话中"
                }

                // showName may differ from name; an empty string clears the label when there is no
                // caller.
                binding.tvRemoteName.text = callUser?.showName ?: ""
                val loginUser = callEvents?.roomInfo?.loginUser
                binding.ivLocalAvatar.setAvatar(
                    loginUser?.let {
                        AvatarBean(
                            name = it.name,
                            bucketName = it.avatarBucketName,
                            objectKey = it.avatarObjectKey,
                            phone = it.phone
                        )
                    },
                    lifecycleScope = lifecycleScope
                )
                binding.tvLocalName.text =  loginUser?.showName ?: ""

            }
        }

    }

    private fun onVoiceMuteChange(enabled: Boolean) {
        binding.ivCallingFeatureAudio.isSelected = enabled
    }

    override fun initObserver() {
        Log.d("CallActivity", "callV2ViewModel in CallFragment: $callV2ViewModel")

        lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and restarts on return, so no
            // views are touched while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops an unfinished update when a newer device arrives.
                callV2ViewModel.audioDevicesChanged.collectLatest {
                    onAudioManagerDevicesChanged(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                callV2ViewModel.speakingDur.collect {
                    binding.tvRoomTime.text = it
                }
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before the view is built, so callEvents is already set when initView reads it.
        callEvents = activity as? OnCallEvents
    }

    /**
     * Releases both renderers' EGL resources; nulling the fields makes a second call a no-op.
     */
    fun disconnect() {
        if (localVideoView != null) {
            localVideoView?.release()
            localVideoView = null
        }
        if (remoteVideoView != null) {
            remoteVideoView?.release()
            remoteVideoView = null
        }
    }

    override fun onAudioManagerDevicesChanged(device: AppRTCAudioManager.AudioDevice) {
        // Each known device swaps the device button's icon and label; any other value leaves the
        // button as it was.
        when (device) {
            AppRTCAudioManager.AudioDevice.SPEAKER_PHONE -> {
                binding.ivCallingFeatureDevice.setImageResource(R.drawable.ic_speaking_speaker_selcted)
                binding.tvCallingFeatureDevice.text = "扬声器"
            }

            AppRTCAudioManager.AudioDevice.EARPIECE -> {
                binding.ivCallingFeatureDevice.setImageResource(R.drawable.ic_speaking_ear_piece_selected)
                binding.tvCallingFeatureDevice.text = "听筒"
            }

            AppRTCAudioManager.AudioDevice.WIRED_HEADSET -> {
                binding.ivCallingFeatureDevice.setImageResource(R.drawable.ic_speaking_headset_selected)
                binding.tvCallingFeatureDevice.text = "耳机"
            }

            AppRTCAudioManager.AudioDevice.BLUETOOTH -> {
                binding.ivCallingFeatureDevice.setImageResource(R.drawable.ic_speaking_bluetooth_selected)
                binding.tvCallingFeatureDevice.text = "蓝牙"
            }
            AppRTCAudioManager.AudioDevice.NONE -> {
                binding.ivCallingFeatureDevice.setImageResource(R.drawable.ic_speaking_mute_selected)
                binding.tvCallingFeatureDevice.text = "静音"
            }
            else -> {

            }
        }
    }

    /**
     * Local updates also sync the mic button's selected state; remote updates only change the peer
     * status icon.
     */
    override fun updateAudioEnable(isLocal: Boolean, enabled: Boolean) {
        if (isLocal) {
            binding.ivLocalAudioStatus.setImageResource(
                if (enabled) R.drawable.ic_peer_audio_enable
                else R.drawable.ic_peer_audio_disable
            )
            binding.ivCallingFeatureAudio.isSelected = enabled
        } else {
            binding.ivRemoteAudioStatus.setImageResource(
                if (enabled) R.drawable.ic_peer_audio_enable
                else R.drawable.ic_peer_audio_disable
            )
        }

    }

    /**
     * Enabled video shows the renderer and hides the avatar, and disabled does the reverse; the
     * camera switch button follows the local state. It reads the views from binding, so it still
     * works after disconnect has nulled the fields.
     */
    override fun updateVideoEnable(isLocal: Boolean, enabled: Boolean) {
        if (isLocal) {
            binding.ivCallingFeatureVideo.isSelected = enabled
            if (enabled) {
                binding.localVideoView.visibility = View.VISIBLE
                binding.ivSwitchCamera.visibility = View.VISIBLE
                binding.ivLocalAvatar.visibility = View.GONE
            } else {
                binding.localVideoView.visibility = View.GONE
                binding.ivSwitchCamera.visibility = View.GONE
                binding.ivLocalAvatar.visibility = View.VISIBLE
            }
        } else {
            if (enabled) {
                binding.remoteVideoView.visibility = View.VISIBLE
                binding.ivRemoteAvatar.visibility = View.GONE
            } else {
                binding.remoteVideoView.visibility = View.GONE
                binding.ivRemoteAvatar.visibility = View.VISIBLE
            }
        }
    }

    override fun updateCameraDirection(isLocal: Boolean, isFront: Boolean) {

    }

    /**
     * Each open pushes the ViewModel's current device and available device list, then re-registers
     * the callback, so a reused dialog never shows stale state.
     */
    private fun showSelectAudioDevicesDialog() {
        if (selectAudioDeviceDialog == null) {
            selectAudioDeviceDialog = SelectAudioDeviceDialog()
        }
        selectAudioDeviceDialog?.setSelectAudioDevice(callV2ViewModel.audioDevicesChanged.value)
        selectAudioDeviceDialog?.setAvaliableAudioDevices(callV2ViewModel.audioDevices.value)
        selectAudioDeviceDialog?.setOnAudioDeviceSelect {
            when (it) {
                AudioTypeBean.AudioChooseType.Speaker -> {
                    callEvents?.requestAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE)
                }
                AudioTypeBean.AudioChooseType.Ear -> {
                    callEvents?.requestAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE)
                }
                AudioTypeBean.AudioChooseType.Headset -> {
                    callEvents?.requestAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)
                }
                AudioTypeBean.AudioChooseType.Bluetooth -> {
                    callEvents?.requestAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH)
                }
                AudioTypeBean.AudioChooseType.Mute -> {
                    // Mute is not an output device; it goes through requestRemoteMute instead of
                    // requestAudioDevice.
                    callEvents?.requestRemoteMute()
                }
                else -> {

                }
            }
        }
        selectAudioDeviceDialog?.show(childFragmentManager, "SelectAudioDeviceDialog")
    }

    private fun showAudioInfoSelector() {
    }
}
