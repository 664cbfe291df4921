/*
 * Drives the waiting screen of a one-to-one call before it connects, bound to a stub view.
 * Construction runs initView, which starts a looping ringtone and a tick that hangs up after about
 * a minute. It then fills either the caller layout (cancel, mic toggle, audio device picker, live
 * mic and device status) or the callee layout (reject, accept) from the session's room info.
 * Accepting applies the offer SDP carried in the activity intent and asks the session for an
 * answer. The owner calls initRenderer to show the session's video track, and releaseRenderer or
 * detachVideoTrack to stop the ringtone and the timer.
 */
package com.ixlevel.whochat.rtc

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.VideoCallBinding2
import app.call.RoomInfo
import avatar.AvatarInfo
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.RawRes
import com.garbetra.imcore.enums.LaunchType
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch
import org.webrtc.RendererCommon
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack
import sdp.SdpObserverAdapter

/**
 * @desc 等待连接视图
 */
class PreviewController(activity: P2pCallActivity, session: Session, viewStub: View)
    : BaseController(activity, session) {

    private val context = activity

    /**
     * These colors are resolved on first use in showCallerView or showCalleeView.
     */
    private val whiteColor by lazy { ContextCompat.getColor(context, ColorRes.white) }
    private val darkColor by lazy { ContextCompat.getColor(context, ColorRes.color1a1a1a) }
    private val grayColor by lazy { ContextCompat.getColor(context, ColorRes.color6f7780) }

    private val binding = VideoCallBinding2.bind(viewStub)

    /**
     * The ring timer is the only user of this handler, and releaseResources clears every message
     * on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Clearing the handler first keeps a second call from running two tick chains, and the first
     * tick is posted to run at once. Volume is the music stream's current level over its maximum,
     * so 6 of 15 gives 0.4 for both channels.
     */
    private val initSoundAndTimer: () -> Unit = {
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.post(tickRunnable)

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(audioAttributes)
            .build()
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val audioMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audioManager.mode = AudioManager.MODE_RINGTONE
        val volume = audioCurrentVolume.toFloat() / audioMaxVolume

        val soundID = soundPool?.load(context, RawRes.ringtone, 1)
        soundID?.let {
            // Playback waits for the load to finish; a loop of -1 repeats the ringtone until
            // releaseResources stops streamId.
            soundPool?.setOnLoadCompleteListener { pool, _, _ ->
                //加载完毕之后播放
                streamId = pool.play(it, volume, volume, 1, -1, 1f)
            }
        }
    }
    /**
     * The load listener sets both fields and releaseResources reads them; streamId stays 0 if the
     * sound never loaded.
     */
    private var soundPool: SoundPool? = null
    private var streamId = 0
    /**
     * This counts ticks, not exact seconds: the first tick runs at once and the later ones run on
     * whole-second boundaries.
     */
    private var elapsedSeconds = 0
    private val tickRunnable = object : Runnable {
        override fun run() {
            elapsedSeconds++
            if (elapsedSeconds >= 60) {
                // The 60th tick ends the call, between 58 and 59 seconds after start. No further
                // tick is posted, so the chain stops here.
                hangUp()
            } else {
                //每1秒执行一次
                val interval = 1000L
                val now = SystemClock.uptimeMillis()
                // The next tick goes to the next multiple of 1000 ms of uptime: now 12345 gives
                // 13000, while now 13000 gives 14000, so a tick never reposts for the same
                // instant.
                val next = now + (interval - now % interval)
                mainHandler.postAtTime(this, next)
            }
        }
    }

    /**
     * This holds binding.renderer after initView; releaseRenderer releases it and clears the
     * reference.
     */
    var previewRenderer: SurfaceViewRenderer? = null

    /**
     * Kotlin runs property initializers and init blocks in source order, so placing this last
     * means tickRunnable, soundPool and the handler are set when initView runs.
     */
    init {
        initView()
    }

    fun showCallerView(roomInfo: RoomInfo) {
        binding.timerText.text = "正在等待对方接听…"
        binding.bottomPanel.visibility = View.VISIBLE
        binding.topPanel.visibility = View.GONE

        // Video calls use white text, voice calls dark and gray text.
        if (roomInfo.launchType == LaunchType.VIDEO.type) {
            binding.nameText.setTextColor(whiteColor)
            binding.timerText.setTextColor(whiteColor)
            binding.countText.setTextColor(whiteColor)
            binding.hintText.setTextColor(whiteColor)
            binding.statusText.setTextColor(whiteColor)
            binding.avatar.visibility
        } else {
            binding.nameText.setTextColor(darkColor)
            binding.timerText.setTextColor(grayColor)
            binding.countText.setTextColor(grayColor)
            binding.hintText.setTextColor(grayColor)
            binding.statusText.setTextColor(grayColor)
        }
        // repeatOnLifecycle collects only while the activity is resumed and restarts on each
        // resume. If peerWrapper or its flow is null at that moment, nothing is collected until
        // the next resume.
        activity.lifecycleScope.launch{
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED){
                val peerWrapper = session.peerWrapper ?: return@repeatOnLifecycle
                peerWrapper.audioEnabled?.collect{
                    // The flow value may be null; only true counts as enabled.
                    binding.speakerIcon.isSelected  = it == true
                    binding.countText.text = if (it == true) "麦克风已开" else "麦克风已关"
                }
            }
        }
        activity.lifecycleScope.launch{
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED){
                val peerWrapper = session.peerWrapper ?: return@repeatOnLifecycle
                peerWrapper.audioDevice?.collect{
                    // Every listed device shows the "on" icon except NONE, and other values leave
                    // the icon and text unchanged.
                    when(it){
                        AppRTCAudioManager.AudioDevice.SPEAKER_PHONE->{
                            binding.remoteIcon.setImageResource(DrawableIds.audioDeviceOn)
                            binding.statusText.text = "麦克风"
                        }
                        AppRTCAudioManager.AudioDevice.WIRED_HEADSET->{
                            binding.remoteIcon.setImageResource(DrawableIds.audioDeviceOn)
                            binding.statusText.text = "耳机"
                        }
                        AppRTCAudioManager.AudioDevice.EARPIECE->{
                            binding.remoteIcon.setImageResource(DrawableIds.audioDeviceOn)
                            binding.statusText.text = "听筒"
                        }
                        AppRTCAudioManager.AudioDevice.BLUETOOTH->{
                            binding.remoteIcon.setImageResource(DrawableIds.audioDeviceOn)
                            binding.statusText.text = "蓝牙"
                        }
                        AppRTCAudioManager.AudioDevice.NONE->{
                            binding.remoteIcon.setImageResource(DrawableIds.audioDeviceOff)
                            binding.statusText.text = "静音"
                        }
                        else->{

                        }
                    }
                }
            }
        }

        binding.actionThree.setOnClickListener { onCancelCallClick(roomInfo,it) }
        binding.actionFour.setOnClickListener { onMicClick(it) }
        binding.actionTwo.setOnClickListener { onAudioDeviceClick(it) }
        // The peer's profile is loaded by roomInfo.t. With no profile the avatar gets null and the
        // name is left empty.
        activity.lifecycleScope.launch {
            val useInfo = UserInfoManager.instance.loadUserInfo(roomInfo.t)
            binding.avatar.setAvatars(useInfo?.let { listOf(AvatarInfo(
                it.name, it.avatarBucketName, it.avatarObjectKey, it.phone)) },
                    scope = activity.lifecycleScope)
            binding.nameText.text = useInfo?.showName ?: ""
        }
    }

    private fun onCancelCallClick(roomInfo: RoomInfo,v:View){
        OcegToast.showToast("已取消通话", DrawableIds.toastIcon)
        // The steps match hangUp, plus a toast. Nothing here stops the ringtone or the tick; only
        // releaseResources does that.
        session.signClient.sendHandUpSign(roomInfo)
        session.release()
    }

    private fun onMicClick(v:View){
        // The audioEnabled collector updates the icon and text after the toggle; with no
        // peerWrapper the tap does nothing.
        session.peerWrapper?.toggleAudio()
    }

    private fun onAudioDeviceClick(v:View){
        showSelectAudioDevicesDialog()
    }

    fun showCalleeView(roomInfo: RoomInfo) {
        binding.bottomPanel.visibility = View.GONE
        binding.topPanel.visibility = View.VISIBLE

        if (roomInfo.launchType == LaunchType.VIDEO.type) {
            binding.nameText.setTextColor(whiteColor)
            binding.timerText.text = "邀请你进行视频通话…"
            binding.timerText.setTextColor(whiteColor)
            binding.hangupIcon.setImageResource(DrawableIds.hangupVideo)
            binding.tipText.setTextColor(whiteColor)
            binding.localIcon.setImageResource(DrawableIds.localVideo)
            binding.netText.setTextColor(whiteColor)
        } else {
            binding.nameText.setTextColor(darkColor)
            binding.timerText.text = "邀请你进行语音通话…"
            binding.timerText.setTextColor(grayColor)
            binding.hangupIcon.setImageResource(DrawableIds.hangupVoice)
            binding.tipText.setTextColor(grayColor)
            binding.localIcon.setImageResource(DrawableIds.localVoice)
            binding.netText.setTextColor(grayColor)
        }
        binding.actionFive.setOnClickListener { onRejectCallClick(roomInfo,it) }
        binding.actionOne.setOnClickListener { onAcceptClick(it) }
        activity.lifecycleScope.launch {
            val useInfo = UserInfoManager.instance.loadUserInfo(roomInfo.t)
            binding.avatar.setAvatars(useInfo?.let { listOf(AvatarInfo(
                it.name, it.avatarBucketName, it.avatarObjectKey, it.phone)) },
                scope = activity.lifecycleScope)
            binding.nameText.text = useInfo?.showName ?: ""
        }
    }

    private fun onRejectCallClick(roomInfo: RoomInfo,v:View) {
        OcegToast.showToast("已拒绝通话", DrawableIds.toastIcon)
        session.signClient.sendHandUpSign(roomInfo)
        session.release()
    }

    private fun onAcceptClick(v:View) {
        // The button is disabled before sendOffer so repeated taps cannot apply the offer twice.
        // It is not re-enabled here, even when no peerConnection exists and nothing is sent.
        binding.actionOne.isEnabled = false
        sendOffer()
    }

    private fun initView() {
        previewRenderer = binding.renderer
        initSoundAndTimer()
        // roomInfo.isCaller picks the layout, while the timer and ringtone start for both sides.
        if (session.roomInfo.isCaller) {
            showCallerView(session.roomInfo)
        } else {
            showCalleeView(session.roomInfo)
        }
    }

    private fun hangUp() {
        session.signClient.sendHandUpSign(session.roomInfo)
        session.release()
    }

    private fun releaseResources() {
        // This can run more than once: after the first call soundPool is null, and only the
        // clearing of the handler repeats.
        soundPool?.stop(streamId)
        soundPool?.release()
        soundPool = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun setRootVisibility(visible: Int) {
        binding.root.visibility = visible
    }

    fun sendOffer() {
        // The offer is set as the remote description, and the session creates the answer only once
        // that succeeds. With no peerWrapper or peerConnection nothing happens.
        val offer = activity.intent.getStringExtra("sdp")
        session.peerWrapper?.peerConnection?.run {
            setRemoteDescription(object : SdpObserverAdapter("publishSdp") {
                override fun onSetSuccess() {
                    super.onSetSuccess()
                    session.createAnswer()
                }
            }, SessionDescription(SessionDescription.Type.OFFER, offer))
        }
    }

    fun detachVideoTrack(localVideoTrack: VideoTrack?) {
        // The renderer is unhooked from the track before the ringtone and timer stop; the renderer
        // itself is not released here.
        localVideoTrack?.removeSink(binding.renderer)
        releaseResources()
    }

    fun initRenderer() {
        binding.renderer.run {
            // init with the session's EGL context comes before addSink so the renderer is ready
            // for the first frame.
            init(session.eglBase.eglBaseContext, null)
            setMirror(true)
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
            setEnableHardwareScaler(false)
            // The surface is stacked above other media surfaces in the window. It is shown only
            // for video calls, though the sink is added either way.
            setZOrderMediaOverlay(true)
            visibility = if (session.roomInfo.launchType == LaunchType.VIDEO.type) View.VISIBLE else View.GONE
            session.peerWrapper?.videoTrack?.addSink(this)
        }
    }

    fun releaseRenderer() {
        // This releases the same renderer that initRenderer set up, then stops the ringtone and
        // timer.
        previewRenderer?.release()
        previewRenderer = null
        releaseResources()
    }
}
