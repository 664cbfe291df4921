/*
 * Shows one call participant as a card: live video when it is available, otherwise an avatar and a
 * name. The constructor inflates the layout and runs initView. initView loads the user's info in
 * windowScope and applies it on the main thread. It initialises the renderer with an EGL context,
 * which is a new one for remote peers and the session's shared one for the local peer. It then
 * attaches the first video track and chooses which of renderer, avatar and camera-switch cover to
 * show. The update methods later toggle track enabled state and the matching views and mic icon.
 * release frees the renderer and any EGL this view created.
 */
package com.ixlevel.whochat.rtc.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import app.databinding.CallVideoItemBinding
import app.res2.DrawableIds
import app.rtc.StreamHolder
import app.socket.SocketLog
import com.garbetra.imcore.enums.LaunchType
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imlib.util.windowScope
import com.ixlevel.whochat.rtc.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import avatar.AvatarInfo

@SuppressLint("ViewConstructor")
class ParticipantRenderView : CardView {

    private val session: Session

    private val rtcPeer: StreamHolder

    private val binding: CallVideoItemBinding

    /**
     * Created only for remote peers. The local peer uses session.eglBase, so release frees only
     * this view's own context.
     */
    private var eglBase: EglBase? = null

    constructor(context: Context, session: Session, rtcPeer: StreamHolder) : super(context) {
        this.session = session
        this.rtcPeer = rtcPeer
        // The layout is inflated unattached and added only after initView has configured it.
        binding = CallVideoItemBinding.inflate(LayoutInflater.from(context), this, false)
        initView()
        addView(binding.root)
    }

    /**
     * Releases this view's EGL context, nulls the reference and then releases the renderer.
     */
    fun release() {
        eglBase?.release()
        this.eglBase = null
        binding.renderer.release()

    }

    fun initView() {

        windowScope.launch {
            // Without a peer id, no user lookup happens and the avatar and title stay as inflated.
            val id = rtcPeer.id ?: return@launch
            val userInfo = IMCenter.getInstance().userInfoManager.loadUserInfo(id)
            withContext(Dispatchers.Main) {
                binding.avatar.loadAvatar(
                    AvatarInfo(
                        userInfo?.name,
                        userInfo?.avatarBucketName,
                        userInfo?.avatarObjectKey,
                        userInfo?.phone
                    )
                )
                // The title falls back from name to phone, then to an empty string.
                binding.title.text = userInfo?.name ?: userInfo?.phone ?: ""
            }
        }

        val videoTrack = rtcPeer.stream?.videoTracks?.firstOrNull()

        // 初始化视频渲染器
        binding.renderer.let {
            if (!rtcPeer.isLocal) {
                eglBase = EglBase.create()
                it.init(eglBase?.eglBaseContext, null)
            } else {
                it.init(session.eglBase.eglBaseContext, null)
            }

            it.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)

            it.setEnableHardwareScaler(false)
            // Starts mirrored for every peer. Only the local peer's camera switch changes this
            // later.
            it.setMirror(true)
            videoTrack?.addSink(it)
        }

        // 检查视频轨道的状态和启用状态，并设置视频视图的可见性
        val isMediaCall = rtcPeer.isLocal || session.roomInfo.launchType != LaunchType.AUDIO.type

        if (!isMediaCall || videoTrack == null || !videoTrack.enabled()) {
            binding.renderer.visibility = GONE
            binding.avatar.visibility = View.VISIBLE
            binding.cover.visibility = GONE
        } else {
            binding.avatar.visibility = GONE
            binding.renderer.visibility = View.VISIBLE
            if (rtcPeer.isLocal) {
                binding.cover.visibility = VISIBLE
            } else {
                binding.cover.visibility = GONE
            }
        }

        val audioTrack = rtcPeer.stream?.audioTracks?.firstOrNull()
        audioTrack?.setEnabled(audioTrack.enabled())

        SocketLog.logDebug("isLocal:${rtcPeer.isLocal};  videoTracks?.enabled(): ${rtcPeer.stream?.videoTracks?.firstOrNull()?.enabled()}")
        SocketLog.logDebug("isLocal:${rtcPeer.isLocal};  audioTracks?.enabled(): ${rtcPeer.stream?.audioTracks?.firstOrNull()?.enabled()}")

        // 为切换摄像头设置覆盖层点击监听器，仅在本地视图时生效
        binding.cover.setOnClickListener {
            if (rtcPeer.isLocal) {
                session.peerWrapper?.switchCamera { isFrontCamera ->
                    binding.renderer.setMirror(isFrontCamera) // 更新镜像状态
                }
            }
        }

        if (!rtcPeer.isLocal) {

            // A remote peer's audio follows the session's ready flow. Only an emitted true enables
            // it; false or null mutes it. This runs for as long as windowScope keeps collecting.
            windowScope.launch(Dispatchers.Main) {
                session.peerWrapper?.ready?.collect {
                    audioTrack?.setEnabled(it == true)
                }
            }
        }

    }

    fun updateMicIcon(isEnabled: Boolean) {
        // 根据音频状态更新麦克风图标
        binding.icon.setImageResource(
            if (isEnabled) DrawableIds.micOn else DrawableIds.micOff
        )
    }

    /**
     * Unlike initView, this hides views with INVISIBLE, so the hidden view keeps its place in the
     * layout.
     */
    fun updateVideoVisibility(isEnabled: Boolean) {
        if (isEnabled){
            binding.renderer.visibility = View.VISIBLE
            binding.avatar.visibility = View.INVISIBLE
            if (rtcPeer.isLocal) {
                binding.cover.visibility = VISIBLE
            } else {
                binding.cover.visibility = GONE
            }
        }else{
            binding.renderer.visibility = View.INVISIBLE
            binding.avatar.visibility = View.VISIBLE
            binding.cover.visibility = GONE
        }
    }

    /**
     * With no audio track, neither the track nor the mic icon changes.
     */
    fun updateAudioEnable(isEnable: Boolean) {
        val audioTrack = rtcPeer.stream?.audioTracks?.firstOrNull()
        audioTrack?.let {
            SocketLog.logDebug("updateAudioEnable: enabled:" + isEnable)
            it.setEnabled(isEnable)
            updateMicIcon(isEnable)
        }
    }

    fun updateVideoEnable(isEnable: Boolean) {
        // For the local peer in an audio-launched call, enabling video shows the cover here even
        // when no video track exists; the block below runs only with a track.
        if (rtcPeer.isLocal && session.roomInfo.launchType == LaunchType.AUDIO.type && isEnable) {
            binding.cover.visibility = VISIBLE
        }
        val videoTrack = rtcPeer.stream?.videoTracks?.firstOrNull()
        videoTrack?.let {
            SocketLog.logDebug("updateVideoEnable: enabled:" + isEnable)
            it.setEnabled(isEnable)
            updateVideoVisibility(isEnable)
        }
    }

    /**
     * Lets the caller sync mirroring with camera direction when the switch happens outside the
     * cover click.
     */
    fun setCameraDirection(isFrontCamera: Boolean) {
        binding.renderer.setMirror(isFrontCamera) // 更新镜像状态
    }
}
