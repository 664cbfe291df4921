/*
 * Shows an active one-to-one call: the local and remote video views, the mic, video, camera and
 * audio-device controls, both participants' names and avatars, and the elapsed call time. The host
 * activity, held as OnCallEvents, supplies the EGL context, the video sinks, the toggle actions
 * and the room info; all user actions are forwarded to it. Audio-device changes and the duration
 * text arrive through flows on the activity-scoped CallV2ViewModel and are only collected while
 * the fragment is STARTED. The activity can also push mic, video and device state into the views
 * through the listener methods. After disconnect the renderers are released and forgotten.
 */
package com.ixlevel.whochat.imlib.rtc.fragment

import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixlevel.whochat.R
import com.garbetra.base.ui.BaseBindingFragment
import com.ixlevel.whochat.databinding.FragmentCallV2Binding
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.widget.view.AvatarBean
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import com.ixlevel.whochat.imlib.rtc.AudioDevicesChangedListener
import com.ixlevel.whochat.imlib.rtc.CallV2Activity
import com.ixlevel.whochat.imlib.rtc.CallV2ViewModel
import com.ixlevel.whochat.imlib.rtc.DataChannelListener
import com.ixlevel.whochat.imlib.rtc.LaunchType
import com.ixlevel.whochat.imlib.rtc.OnCallEvents
import com.garbetra.rtc.model.AudioTypeBean
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.webrtc.RendererCommon.ScalingType
import org.webrtc.SurfaceViewRenderer

/**
 * The overridden listener methods only touch views through binding, so callers must invoke them
 * while the view exists.
 */
class CallFragment : BaseBindingFragment<FragmentCallV2Binding>(FragmentCallV2Binding::inflate), AudioDevicesChangedListener,
    DataChannelListener {

    /**
     * Set from the host activity in onAttach, before any view is created; if the host does not
     * implement OnCallEvents it stays null, and every button click and sink request is skipped.
     */
    private var callEvents: OnCallEvents? = null
    /**
     * Both renderers are kept in fields so disconnect can release them; they are null before
     * initView and after disconnect.
     */
    private var remoteVideoView: SurfaceViewRenderer? = null // 对方视图
    private var localVideoView: SurfaceViewRenderer? = null
    private var scalingType: ScalingType? = null

    /**
     * Created on first use and then reused; its inputs are refreshed on every show.
     */
    private var selectAudioDeviceDialog: SelectAudioDeviceDialog? = null
    /**
     * Scoped to the activity, so this is the same instance the host and its other fragments see.
     */
    internal val callV2ViewModel: CallV2ViewModel by activityViewModel()

    override fun initView() {
        scalingType = ScalingType.SCALE_ASPECT_FILL

        localVideoView = binding.localVideoView
        localVideoView?.apply {
            // The renderer shares the host's EGL context so it can draw the frames the host routes
            // to it.
            this.init(callEvents?.eglBase?.eglBaseContext, null)
            setScalingType(ScalingType.SCALE_ASPECT_FIT)
            // Places the small local surface above the remote SurfaceView so it is not hidden
            // behind it.
            setZOrderMediaOverlay(true)
            setEnableHardwareScaler(true)
            // Mirrored like a selfie preview; the remote view below is not mirrored.
            setMirror(true)
        }
        // The renderer is initialised first so it can accept frames; true marks it as the local
        // sink.
        callEvents?.requestSink(localVideoView!!, true)

        remoteVideoView = binding.remoteVideoView
        remoteVideoView?.apply {
            this.init(callEvents?.eglBase?.eglBaseContext, null)
            setScalingType(ScalingType.SCALE_ASPECT_FIT)
            setEnableHardwareScaler(false)
            setMirror(false)
        }

        // Here false marks the sink as the remote one.
        callEvents?.requestSink(remoteVideoView!!, false)

        binding.tvClose.setOnClickListener {
            callEvents?.onCallEnd()
        }

        binding.ivSwitchCamera.setOnClickListener {
            callEvents?.onCameraSwitch()
        }

        binding.llCallingFeatureAudio.setOnClickListener {
            callEvents?.let {
                // The host returns the resulting mic state, and the UI shows that value instead of
                // flipping its own, so it cannot drift from the real track state.
                val audioEnable = it.onToggleMic()
                updateAudioEnable(true, audioEnable)
            }
        }
        binding.llCallingFeatureVideo.setOnClickListener {
            callEvents?.let{
                val videoEnable = it.onToggleVideo()
                updateVideoEnable(true,videoEnable)
            }
        }

        binding.llCallingFeatureDevice.setOnClickListener {
            showSelectAudioDevicesDialog()
        }

        binding.ivFloat.setOnClickListener {
            callEvents?.requestFloat()
        }


        /**
         * 初始化状态
         */
        val audioEnable = (activity as? CallV2Activity)?.getMicEnable() ?: false
        // The mic state is read from the activity; if the host is not a CallV2Activity, the mic is
        // shown as disabled.
        updateAudioEnable(true,audioEnable)
        callEvents?.roomInfo?.let { info ->
            binding.ivCallingFeatureVideo.isSelected  = info.launchType == LaunchType.VIDEO.type
            if (info.launchType == LaunchType.VIDEO.type){
                updateVideoEnable(true,true)
                updateVideoEnable(false,true)
            }else{
                updateVideoEnable(true,false)
                updateVideoEnable(false,false)
            }

            // Runs on lifecycleScope, so the user lookups are cancelled if the fragment is
            // destroyed before they finish.
            lifecycleScope.launch{
                // The t field of the room info is treated as the remote user and f as the local
                // user.
                val remote = IMCenter.getInstance().userManager.getUserInfoAsync(info.t)
                remote?.let {
                    binding.ivRemoteAvatar.setAvatar(AvatarBean(it.name, it.avatarBucketName, it.avatarObjectKey, it.phone), scope = lifecycleScope)
                }
                // The title falls back from name to phone to a generic label; with a null name and
                // phone "123" it reads "与123的通话".
                binding.tvRoomTitle.text = remote?.name?.let{ "与${it}的通话"} ?: remote?.phone?.let { "与${it}的通话" } ?: "通话中"
                binding.tvRemoteName.text = remote?.showName ?: ""

                val local = IMCenter.getInstance().userManager.getUserInfoAsync(info.f)
                local?.let {
                    binding.ivLocalAvatar.setAvatar(AvatarBean(it.name, it.avatarBucketName, it.avatarObjectKey, it.phone), scope = lifecycleScope)
                }
                binding.tvLocalName.text = local?.showName ?: ""

            }
        }

    }

    private fun onVoiceMuteChange(enable: Boolean) {
        binding.ivCallingFeatureAudio.isSelected=enable
    }


    override fun initObserver() {

        Log.d("CallActivity", "callV2ViewModel in CallFragment: " + callV2ViewModel)
        lifecycleScope.launch {
            // Collection starts on each STARTED and is cancelled on stop, so views are not updated
            // while the fragment is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each device is routed through the same handler the activity can call directly,
                // keeping a single place that maps devices to the UI.
                callV2ViewModel.audioDevicesChanged.collectLatest { device ->
                    this@CallFragment.onAudioManagerDevicesChanged(device)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                // Duration strings arrive already formatted and are shown unchanged.
                callV2ViewModel.speakingDur.collect {
                    binding.tvRoomTime.text = it
                }
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that is not OnCallEvents leaves callEvents null instead of
        // crashing.
        callEvents = activity as? OnCallEvents
    }


    // SurfaceViewRenderer.release
    fun disconnect() {
        // Releasing frees each renderer's EGL resources; nulling the fields makes a repeated call
        // do nothing.
        localVideoView?.release()
        localVideoView = null
        remoteVideoView?.release()
        remoteVideoView = null
    }

    /**
     * Maps the active output device to the device button's icon and label; any other value leaves
     * the previous icon and label in place.
     */
    override fun onAudioManagerDevicesChanged(device: AppRTCAudioManager.AudioDevice) {
        when (device) {
            AppRTCAudioManager.AudioDevice.SPEAKER_PHONE -> {
                binding.ivCallingFeatureDevice.setImageResource(R.drawable.ic_speaking_speaker_selcted)
                binding.tvCallingFeatureDevice.text = "扬声器"
            }

            AppRTCAudioManager.AudioDevice.WIRED_HEADSET -> {
                binding.ivCallingFeatureDevice.setImageResource(R.drawable.ic_speaking_headset_selected)
                binding.tvCallingFeatureDevice.text = "耳机"
            }

            AppRTCAudioManager.AudioDevice.EARPIECE -> {
                binding.ivCallingFeatureDevice.setImageResource(R.drawable.ic_speaking_ear_piece_selected)
                binding.tvCallingFeatureDevice.text = "听筒"
            }

            AppRTCAudioManager.AudioDevice.BLUETOOTH -> {
                binding.ivCallingFeatureDevice.setImageResource(R.drawable.ic_speaking_bluetooth_selected)
                binding.tvCallingFeatureDevice.text = "蓝牙"
            }

            // NONE is shown as the muted state.
            AppRTCAudioManager.AudioDevice.NONE -> {
                binding.ivCallingFeatureDevice.setImageResource(R.drawable.ic_speaking_mute_selected)
                binding.tvCallingFeatureDevice.text = "静音"
            }
            else -> {

            }
        }
    }

    override fun updateCameraDirection(isLocal: Boolean, isFront: Boolean) {
    }

    /**
     * The local side updates both the small status icon and the control button; the remote side
     * has only a status icon.
     */
    override fun updateAudioEnable(isLocal: Boolean, enabled: Boolean) {
        if (isLocal){
            binding.ivLocalAudioStatus.setImageResource(if (enabled) R.drawable.ic_peer_audio_enable else R.drawable.ic_peer_audio_disable)
            binding.ivCallingFeatureAudio.isSelected = enabled
        }else{
            binding.ivRemoteAudioStatus.setImageResource(if (enabled) R.drawable.ic_peer_audio_enable else R.drawable.ic_peer_audio_disable)
        }
    }

    override fun updateVideoEnable(isLocal: Boolean, enabled: Boolean) {
        // When local video is off, the renderer and the camera-switch button are hidden and the
        // avatar is shown in their place.
        if (isLocal){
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
        } else{
            // The remote side swaps only its renderer and avatar.
            if (enabled) {
                binding.remoteVideoView.visibility = View.VISIBLE
                binding.ivRemoteAvatar.visibility = View.GONE
            } else {
                binding.remoteVideoView.visibility = View.GONE
                binding.ivRemoteAvatar.visibility = View.VISIBLE

            }
        }
    }

    private fun showSelectAudioDevicesDialog() {
        if (selectAudioDeviceDialog == null) {
            selectAudioDeviceDialog = SelectAudioDeviceDialog()
        }
        // The current and available devices are read from the ViewModel at each show, so a reused
        // dialog reflects the latest state.
        selectAudioDeviceDialog?.selectAudioDevice = callV2ViewModel.getAudioDevicesChanged().value
        selectAudioDeviceDialog?.avaliableAudioDevices = callV2ViewModel.getAudioDevices().value
        selectAudioDeviceDialog?.onAudioDeviceSelect = {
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

                // Mute does not pick an output device; it goes to a separate host request, and
                // unlisted choices are ignored.
                AudioTypeBean.AudioChooseType.Mute -> {
                    callEvents?.requestRemoteMute()
                }

                else -> {

                }
            }
        }
        // Shown through childFragmentManager, so the dialog is tied to this fragment's lifecycle.
        selectAudioDeviceDialog?.show(childFragmentManager, "SelectAudioDeviceDialog")
    }

    private fun showAudioInfoSelector() {
    }
}
