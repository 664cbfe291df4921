/*
 * Shows an ongoing call as a small draggable overlay window above other apps, with either the
 * remote video or an avatar plus a call-state button. onCreate builds the window and inflates the
 * layout. A bound client then gets the service through LocalBinder and calls attachActivity, which
 * sets up the renderer, starts collecting the session's duration and remote-stream flows, and
 * picks the calling or speaking view. The activity and session are held only weakly and are
 * cleared when the activity is destroyed, so each handler tolerates their absence.
 */
package com.ixlevel.whochat.rtc.service

import util.DensityUtils
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import avatar.AvatarInfo
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.enums.LaunchType
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.rtc.P2pCallActivity
import com.ixlevel.whochat.rtc.Session
import app.databinding.VideoCallBinding
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.webrtc.MediaStream
import org.webrtc.RendererCommon
import app.res2.DrawableIds

class FloatVideoWindowService : Service() {
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var binding: VideoCallBinding? = null
    private var activityRef: WeakReference<P2pCallActivity>? = null
    private var sessionRef: WeakReference<Session>? = null
    /**
     * downRawX/downRawY hold the last processed pointer position and move forward on each
     * ACTION_MOVE. downX/downY keep the first press point for the drag test on release.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f
    private var dragging = false
    /**
     * SupervisorJob keeps one failing collector from cancelling the others, and cancelling it in
     * onDestroy stops every coroutine launched here. The scope defaults to IO, but each launch in
     * this class switches to Dispatchers.Main because it touches views.
     */
    private val job: Job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    inner class LocalBinder : Binder() {
        val service: FloatVideoWindowService
            get() = this@FloatVideoWindowService
    }


    /**
     * Each bind gets a new LocalBinder that only exposes this instance, so the caller can then
     * call attachActivity.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return LocalBinder()
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("FloatVideoWindowService", "onCreate")
        windowManager = applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager
        layoutParams = WindowManager.LayoutParams()
        // The overlay type draws above other apps, which needs the draw-over-other-apps
        // permission. FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL leaves key input, and touches
        // outside this small window, to whatever is underneath.
        layoutParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        layoutParams?.flags =  WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        // Size is given in dp and converted to pixels. The starting offsets x=70 and y=210 are raw
        // pixels measured from the top-left corner because of the LEFT|TOP gravity.
        layoutParams?.width = DensityUtils.dp2px(this, 88)
        layoutParams?.height = DensityUtils.dp2px(this, 116)
        layoutParams?.gravity = Gravity.LEFT or Gravity.TOP
        layoutParams?.x = 70
        layoutParams?.y = 210

        val layoutInflater = LayoutInflater.from(applicationContext)
        binding = VideoCallBinding.inflate(layoutInflater, null, false)
        windowManager?.addView(binding?.root, layoutParams)

        // Both the touch listener and the return click sit on content, and the touch listener's
        // return value decides whether that click fires.
        binding?.content?.setOnTouchListener(TouchListener())
        binding?.container?.setOnClickListener { onActionButtonClick(it) }
        binding?.content?.setOnClickListener { onReturnButtonClick(it) }

    }


    /**
     * Tied to container, whose icon and label showCallingView sets. A caller cancels by sending
     * the hang-up sign and releasing the session, while a callee hands off to the activity. Once
     * the session reference is gone, nothing happens.
     */
    private fun onActionButtonClick(buttonView: View) {
        val session = getSession()
        if (session != null) {
            if (session.roomInfo.isCaller) {
                //取消会话
                session.signClient.sendHandUpSign(session.roomInfo)
                session.release()
            } else {
                val activity = activityRef?.get()
                activity?.dismissPreview()
            }
        }
    }

    private fun onReturnButtonClick(buttonView: View) {
        val activity = activityRef?.get()
        activity?.bringToFront()
    }

    /**
     * The renderer is released before its view leaves the window, and only when the layout was
     * inflated.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (binding != null) {
            binding?.videoRenderer?.release()
            windowManager?.removeView(binding?.root)
        }
        job.cancel()
    }

    /**
     * Must run after onCreate so binding exists. The renderer is initialised with the session's
     * EGL context before any track can be attached to it, with mirroring on and the hardware
     * scaler off.
     */
    fun attachActivity(activity: P2pCallActivity, session: Session) {
        activityRef = WeakReference<P2pCallActivity>(activity)
        sessionRef = WeakReference<Session>(session)
        // Clearing both references when the activity is destroyed turns the click handlers and
        // view setup into no-ops instead of reaching a dead activity.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                activityRef = null
                sessionRef = null
                activity.lifecycle.removeObserver(this)
            }
        })
        binding?.videoRenderer?.init(session.eglBase.eglBaseContext, null)
        binding?.videoRenderer?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        binding?.videoRenderer?.setMirror(true)
        binding?.videoRenderer?.setEnableHardwareScaler(false /* enabled= */)

        scope.launch(Dispatchers.Main) {
            session.durationFlow.collect {
                Log.d("FloatVideoWindowService", "speakingDur:${it}")
                // Each duration value from the session replaces the text of nameText.
                binding?.nameText?.text = it
            }
        }
        scope.launch(Dispatchers.Main) {
            session.remoteStreamFlow.collect { remoteMediaStream: MediaStream? ->
                Log.d("FloatVideoWindowService", "remoteMediaStream:${remoteMediaStream}")
                onAddStream(remoteMediaStream)
            }
        }
        // The first view follows the connection state at attach time. onViewConnected is public,
        // so a later connection can switch it.
        if (session.isConnected) {
            onViewConnected()
        } else {
            onViewPreview()
        }

    }

    private fun getSession(): Session? {
        return sessionRef?.get()
    }

    /**
     * Only the first video track is attached, with the renderer as its sink. A null stream, a
     * stream without video tracks or a missing layout leaves the view unchanged.
     */
    fun onAddStream(mediaStream: MediaStream?) {
        Log.d("FloatVideoWindowService", "onAddStream")
        val rendererView = binding?.videoRenderer
        if (rendererView == null) {
            return
        }
        if (mediaStream != null) {
            mediaStream.videoTracks?.firstOrNull()?.addSink(rendererView)
        }
    }

    fun onViewConnected() {
        Log.d("FloatVideoWindowService", "onViewConnected")
        showSpeakingView()
    }

    private fun onViewPreview() {
        Log.d("FloatVideoWindowService", "onViewPreview")
        showCallingView()
    }

    private fun showCallingView() {
        scope.launch(Dispatchers.Main) {
            //加载头像
            val session = getSession()
            // If the session or roomInfo.t is null, loadAvatar still receives an AvatarInfo whose
            // fields are all null.
            val userInfo: UserInfo? = session?.roomInfo?.t?.let {
                IMCenter.getInstance().userInfoManager.loadUserInfo(
                    it
                )
            }
            binding?.avatar?.loadAvatar(AvatarInfo(userInfo?.name, userInfo?.avatarBucketName, userInfo?.avatarObjectKey, userInfo?.phone))
        }

        // The calling state hides the video (INVISIBLE keeps its layout space) and shows the
        // avatar and action button. The label reads "cancel" for the caller and "answer" for the
        // callee.
        binding?.videoRenderer?.visibility = View.INVISIBLE
        binding?.nameText?.visibility = View.GONE
        binding?.container?.visibility = View.VISIBLE
        binding?.avatar?.visibility = View.VISIBLE
        val session = getSession()
        if (session != null) {
            if (session.roomInfo.isCaller) {
                binding?.image?.setImageResource(DrawableIds.callCancel)
                binding?.timeText?.setText("取消")
            } else {
                binding?.image?.setImageResource(DrawableIds.callAnswer)
                binding?.timeText?.setText("接听")
            }
        }
    }

    private fun showSpeakingView() {
        scope.launch(Dispatchers.Main) {
            //加载头像
            val session = getSession()
            val userInfo: UserInfo? = session?.roomInfo?.t?.let {
                IMCenter.getInstance().userInfoManager.loadUserInfo(
                    it
                )
            }
            binding?.avatar?.loadAvatar(
                AvatarInfo(userInfo?.name, userInfo?.avatarBucketName, userInfo?.avatarObjectKey, userInfo?.phone)
            )
        }

        // Starts from the video layout. For any launch type other than video, the block below
        // hides the renderer and shows the avatar while keeping the duration text visible.
        binding?.videoRenderer?.visibility = View.VISIBLE
        binding?.nameText?.visibility = View.VISIBLE
        binding?.container?.visibility = View.GONE
        binding?.avatar?.visibility = View.GONE
        val session = getSession()
        if (session != null) {
            if (session?.roomInfo?.launchType != LaunchType.VIDEO.type) {
                binding?.videoRenderer?.visibility = View.INVISIBLE
                binding?.nameText?.visibility = View.VISIBLE
                binding?.container?.visibility = View.GONE
                binding?.avatar?.visibility = View.VISIBLE
            }
        }
    }

    inner class TouchListener : OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragging = false
                    downRawX = event.rawX
                    downRawY = event.rawY
                    downX = event.rawX
                    downY = event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                    // Example: the window x is 70 and the pointer goes from rawX 100 to 130, so x
                    // becomes 100. Then downRawX becomes 130, so the next MOVE adds only the new
                    // delta.
                    layoutParams?.x = layoutParams!!.x + (lastRawX - downRawX).toInt()
                    layoutParams?.y = layoutParams!!.y + (lastRawY - downRawY).toInt()
                    windowManager?.updateViewLayout(binding?.root, layoutParams)
                    downRawX = lastRawX
                    downRawY = lastRawY
                }

                MotionEvent.ACTION_UP -> {
                    upX = event.rawX
                    upY = event.rawY
                    // Compares screen positions from DOWN and UP. A shift of one pixel or more
                    // on either axis counts as a drag.
                    if (abs(downX - upX) >= 1.0f || abs(downY - upY) >= 1.0f) {
                        dragging = true
                    }
                }
            }
            // DOWN always returns false, so the view's own handling starts and can later detect a
            // click. After a drag, UP returns true and consumes the release, so
            // onReturnButtonClick does not fire. dragging is reset on each DOWN.
            return dragging
        }
    }
}
