/*
 * Floating call card that shows either a calling state (avatar plus a cancel or accept button) or
 * a speaking state (remote video or avatar, plus duration) for whatever call `Call.call` currently
 * holds. The renderer's EGL resources follow the window: attaching initializes the renderer if
 * needed, re-adds the remembered sinks and starts collecting the call's status and duration flows,
 * while detaching removes the sinks and releases the renderer. `sinkTracks` is the state that
 * links `showSpeakingView` to this lifecycle, so that tracks wired once can be re-attached after a
 * detach.
 */
package com.ixlevel.whochat.ui.activity.call.widget

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixlevel.whochat.R
import com.garbetra.imcore.enums.CallType
import com.ixlevel.whochat.databinding.AlertFloatVideoLayoutBinding
import com.ixlevel.whochat.imkit.IMCenter
import app.extensions.dp2px
import com.ixlevel.whochat.imkit.widget.view.AvatarBean
import com.ixlevel.whochat.imlib.util.viewScope
import com.ixlevel.whochat.ui.activity.call.Call
import com.ixlevel.whochat.imlib.rtc.LaunchType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.RendererCommon
import org.webrtc.VideoTrack

class CallFloatView(context: Context) : BaseFloatTouchView(context) {

    private val binding = AlertFloatVideoLayoutBinding.inflate(LayoutInflater.from(context), null, false)
    /**
     * Read fresh on every access, so it reflects the current `Call.call` (possibly null) rather
     * than the call at construction time; every use is null-guarded.
     */
    private val call: Call? get() { return Call.call }

    // Whether the renderer currently holds its EGL resources.
    private var renderInited = false

    // Remote tracks that feed the renderer.
    private val sinkTracks = mutableListOf<VideoTrack>()

    init {
        // Wrap-content card pinned to the end edge, 140dp below the top of this view.
        addView(binding.root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.END
            setMargins(0, context.dp2px(140), 0, 0)
        })
        initView()
    }

    private fun initView() {
        binding.llAction.setOnClickListener {
            call?.also {
                // The caller cancels by sending a close message whose offer type matches the
                // call's video or audio type and which carries the current status and speaking
                // duration, then closes locally; the callee accepts instead.
                if (it.isCaller) {
                    Call.sendClose(
                        it.roomInfo,
                        if (it.roomInfo?.callingType == LaunchType.VIDEO) CallType.VideoOffer else CallType.AudioOffer,
                        it.callStatusChange.value,
                        it.speakingDur.value)
                    it.close()
                } else {
                    it.acceptCall()
                }
            }
        }
        binding.llRoot.setOnClickListener {
            call?.also {
                it.activity?.moveTaskToFront()
            }
        }
        // Runs only if the call already has an `eglBase`; otherwise `renderInited` stays false and
        // `onAttachedToWindow` tries again.
        call?.eglBase?.also {
            binding.render.run {
                init(it.eglBaseContext, null)
                setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
                setMirror(true)
                setEnableHardwareScaler(false)
                renderInited = true
            }
        }

    }

    /**
     * Each flow gets its own coroutine because `collect` suspends, so a single coroutine would
     * never reach the second flow.
     */
    private fun initViewScope() {
        viewScope.launch(Dispatchers.Main) {
            call?.callStatusChange?.collect(CallStatusCollector(this@CallFloatView))
        }
        viewScope.launch(Dispatchers.Main) {
            call?.speakingDur?.collect(SpeakingDurCollector(this@CallFloatView))
        }
    }

    /**
     * The visibility and button changes apply at once, while the avatar is filled in later, once
     * the async user-info lookup returns.
     */
    fun showCallingView() {
        viewScope.launch(Dispatchers.Main) {
            val userInfo = call?.roomInfo?.t?.let {
                IMCenter.getInstance().userManager.getUserInfoAsync(it)
            }
            binding.tvAvatar.setAvatar(
                AvatarBean(
                    userInfo?.name,
                    userInfo?.avatarBucketName,
                    userInfo?.avatarObjectKey
                )
            )
        }
        // INVISIBLE rather than GONE keeps the renderer's space in the layout.
        binding.render.visibility = View.INVISIBLE
        binding.tvDuration.visibility = View.GONE
        binding.llAction.visibility = View.VISIBLE
        binding.tvAvatar.visibility = View.VISIBLE
        call?.also {
            // The same button is labelled cancel for the caller and accept for the callee,
            // matching the click handler in `initView`.
            if (it.isCaller) {
                binding.ivFuncImage.setImageResource(R.drawable.ic_calling_hangup)
                binding.tvFuncText.text = "取消"
            } else {
                binding.ivFuncImage.setImageResource(R.drawable.ic_call_float_accpet)
                binding.tvFuncText.text = "接听"
            }
        }
    }

    fun showSpeakingView() {
        binding.render.visibility = View.VISIBLE
        binding.tvDuration.visibility = View.VISIBLE
        binding.llAction.visibility = View.GONE
        binding.tvAvatar.visibility = View.GONE
        call?.also {
            // Video calls wire only the first video track of each non-local peer into the
            // renderer.
            if (it.roomInfo?.callingType == LaunchType.VIDEO) {
                it.callRoom?.peerList?.forEach { peer ->
                    if (!peer.isLocal) {
                        peer.mediaStream?.videoTracks?.firstOrNull()?.let { track ->
                            if (!sinkTracks.contains(track)) {
                                track.addSink(binding.render)
                                sinkTracks.add(track)
                            }
                        }
                    }
                }
            } else {
                // Audio calls show no video and keep the avatar next to the duration.
                binding.render.visibility = View.INVISIBLE
                binding.tvDuration.visibility = View.VISIBLE
                binding.llAction.visibility = View.GONE
                binding.tvAvatar.visibility = View.VISIBLE
            }
            viewScope.launch(Dispatchers.Main) {
                val userInfo = call?.roomInfo?.t?.let {
                    IMCenter.getInstance().userManager.getUserInfoAsync(it)
                }
                binding.tvAvatar.setAvatar(
                    AvatarBean(
                        userInfo?.name,
                        userInfo?.avatarBucketName,
                        userInfo?.avatarObjectKey,
                        userInfo?.phone,
                    )
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        Log.d("ActivityLifecycleCallbacks", "onAttachedToWindow, view:${this}")
        super.onAttachedToWindow()
        // Covers a renderer that `initView` could not set up because there was no `eglBase`, or
        // one that an earlier detach released.
        if (!renderInited) {
            call?.eglBase?.also {
                binding.render.init(it.eglBaseContext, null)
                renderInited = true
            }
        }
        // Restores sinks that `onDetachedFromWindow` removed.
        sinkTracks.forEach { it.addSink(binding.render) }
        initViewScope()
    }

    override fun onDetachedFromWindow() {
        Log.d("ActivityLifecycleCallbacks", "onDetachedFromWindow, view:${this}")
        // Sinks are removed before `release` so the tracks stop pushing frames into a renderer
        // whose EGL resources are gone.
        sinkTracks.forEach { it.removeSink(binding.render) }
        if (renderInited) {
            binding.render.release()
            renderInited = false
        }
        super.onDetachedFromWindow()
    }
}
