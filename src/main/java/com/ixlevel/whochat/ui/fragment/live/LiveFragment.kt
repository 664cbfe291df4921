/*
 * Runs a live-stream screen that either pushes camera video to an RTMP URL (liveType 0) or plays
 * one (liveType 1), building its layouts by inflating view stubs into the fragment binding.
 * setupViews reads the arguments: a host either gets a start form that creates the live through
 * the view model, or joins an existing stream, while a viewer fetches the stream and gets a
 * player. LiveViewModel holds the shared state (app and stream names, stream data, viewer counts,
 * elapsed seconds, camera facing), and while the fragment is resumed its eventFlow drives count
 * changes, pause, resume and the end screen. A network listener covers the video on disconnect and
 * rebuilds the pusher or player on reconnect. Two java.util.Timer tasks post their ticks to the
 * main thread until they are cancelled.
 */
package com.ixlevel.whochat.ui.fragment.live

import android.media.AudioFormat
import android.os.Bundle
import android.util.Log
import android.view.TextureView
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import ui.base.BindingFragment
import app.util4.setThrottledClickListener
import com.blankj.utilcode.util.NetworkUtils
import com.dylanc.longan.mainThreadHandler
import com.frank.live.LivePusherNew
import com.frank.live.camera.CameraType
import com.garbetra.imcore.message.model.ShareLiveMessage
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.FragmentLiveBinding
import com.ixlevel.whochat.databinding.LiveBinding
import com.ixlevel.whochat.databinding.PauseBinding
import com.ixlevel.whochat.databinding.StartLayoutBinding
import app.databinding.TextFrameBinding
import com.ixlevel.whochat.imkit.chat.ForwardMessageActivity
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.dialog.ConfirmDialog
import com.ixlevel.whochat.ui.view.OcegLivePlayer
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.extensions.setGone
import app.extensions.setVisible
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.frank.live.listener.PushStateListener
import org.koin.android.ext.android.inject
import com.frank.live.param.AudioParam
import com.frank.live.param.VideoParam
import ext.colorOf
import ext.drawableOf
import timeformat.TimeFormatter

class LiveFragment : BindingFragment<FragmentLiveBinding>(FragmentLiveBinding::inflate) {
    private val viewModel by inject<LiveViewModel>()
    /**
     * Stub-inflated bindings are cached because a ViewStub can be inflated only once; liveBinding
     * is dereferenced with !! elsewhere, so those paths need initLiveViews to have run.
     */
    private var startLayout: StartLayoutBinding? = null
    private var liveBinding: LiveBinding? = null
    private var pauseBinding: PauseBinding? = null
    private var disconnectBinding: TextFrameBinding? = null
    /**
     * Set by startPush and cleared by endPush; the back button and this flag together choose
     * between the exit dialog and leaving as a viewer.
     */
    private var isPushing = false
    private var pusher: LivePusherNew? = null
    private var player: OcegLivePlayer? = null
    private var liveTimer: Timer? = null
    /**
     * Drives the pause-screen countdown; replaced on each startCloseCountdown and cleared when the
     * pause view is hidden or the fragment is destroyed.
     */
    var closeTimer: Timer? = null

    /**
     * On reconnect it hides the cover and then rebuilds the stream, so the cover never stays up
     * once the network is back.
     */
    private val networkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            setCoverVisible(false)
            resumeStream()
        }
        override fun onDisconnected() {
            setCoverVisible(true)
        }
    }

    /**
     * Enabled from creation, so back never pops the fragment by default: a pushing host gets a
     * confirmation, and anyone else leaves through endPull.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isPushing) showExitDialog() else endPull()
        }
    }

    private fun registerBackCallback() {
        // Bound to this fragment's lifecycle, and onDestroy also removes it.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun setupListeners() {
        lifecycleScope.launch {
            // Collection stops when the fragment leaves RESUMED and restarts on each resume, so
            // events emitted while paused are not handled here.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.eventFlow.collect { action ->
                    handleLiveAction(action)
                }
            }
        }
    }

    private fun handleLiveAction(action: Int) {
        // Event codes as handled: 0 adds a viewer, 1 removes one, 2 restores playback (viewers
        // only), 3 shows the pause view with no known disconnect time (-1 starts a full
        // 1800-second countdown), 4 opens the end screen.
        when(action) {
            0 -> changeWatchCount(true)
            1 -> changeWatchCount(false)
            2 -> if (viewModel.liveType == 1) restorePlayer()
            3 -> setPauseVisible(true, -1L)
            4 -> navigateToResult(viewModel.liveSeconds, viewModel.watchedCount)
        }
    }

    private fun restorePlayer() {
        // Uses the view lifecycle scope, so if the view is destroyed during the 2-second wait the
        // player is not rebuilt.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(2000)
            setPauseVisible(false, null)
            viewModel.liveStream?.urls?.rtmp?.let {
                initPlayer(it)
            }
        }
    }

    /**
     * Called on reconnect. The pushing side (liveType 0) gets a fresh pusher and TextureView before
     * pushing again; the playing side gets a fresh player. Both need a stored rtmp URL, or nothing
     * restarts.
     */
    private fun resumeStream() {
        if (viewModel.liveType == 0) {
            viewModel.liveStream?.urls?.rtmp?.let {
                endPush()
                initPusher()
                startPush(it)
            }
        } else {
            viewModel.liveStream?.urls?.rtmp?.let {
                initPlayer(it)
            }
        }
    }

    private fun navigateToResult(liveSeconds: Int, watchedCount: Int) {
        // Stops the pusher before leaving; on the viewer side pusher may be null and this only
        // clears isPushing.
        endPush()
        
        findNavController().navigate(
            R.id.live_end_fragment,
            Bundle().apply {
                // "time" receives liveSeconds, which the live timer sets to the elapsed seconds on
                // each tick. "count" receives watchedCount, the cumulative watched count.
                putInt("time", liveSeconds)
                putInt("count", watchedCount)
                // Needs liveBinding, so this navigation can only follow initLiveViews.
                putString("title", liveBinding!!.liveTitle.text.toString())
            }
        )
    }

    override fun setupViews() {
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)

        // Bundle.getInt returns 0 for a missing key, so a missing live type counts as a host; from
        // is null only when there are no arguments at all.
        val liveType = arguments?.getInt("key_live_type") ?: 0
        val from = arguments?.getInt("key_live_from")
        Log.d("LiveFragment", " liveFragment --- $from")
        viewModel.liveType = liveType
        viewModel.anchorId = arguments?.getString("anchorId")?: ""

        // Any other live type builds no views, but the back callback is still registered.
        if (liveType == 0) {
            initLive(liveType, from)
        } else if (liveType == 1) {
            startFromArgs()
        }

        registerBackCallback()
    }

    /**
     * The pusher and its preview are built before anything else, so the start form already shows
     * the camera; from == 1 skips the form and resumes the app/stream passed in the arguments.
     */
    private fun initLive(liveType: Int, from: Int?) {
        prepareStart()
        if (from == null || from != 1) {
            initStartLayout(liveType)
        } else {
            viewModel.streamName = arguments?.getString("stream", "")?: ""
            viewModel.appName = arguments?.getString("app", "")?: ""
            handleStartLive(liveType, viewModel.appName, viewModel.streamName)
        }
    }

    /**
     * Viewer entry: both names come from the arguments, with empty strings when absent.
     */
    private fun startFromArgs() {
        viewModel.appName = arguments?.getString("app")?: ""
        viewModel.streamName = arguments?.getString("stream")?: ""
        handleStartLive(1, viewModel.appName, viewModel.streamName)
    }

    private fun initStartLayout(liveType: Int) {
        // initLive only calls this with liveType 0, so the else branch is not reached from there.
        if (liveType == 0) {
            startLayout = StartLayoutBinding.bind(binding.stub4.inflate()).also { bindStartLayout(it) }
        } else {
            handleStartLive(liveType, viewModel.appName, viewModel.streamName)
        }
    }

    private fun prepareStart() {
        initPusher()
    }

    private fun initPusher() {
        // Fixed capture settings: 1080x1920 at 30 fps with an 8000000 bitrate, and 44100 Hz stereo
        // audio.
        val isFrontCamera = viewModel.frontCamera
        // The third argument follows frontCamera, so a pusher rebuilt after reconnect keeps
        // the camera last chosen by switchCamera.
        val videoParam = VideoParam(1080, 1920, if (isFrontCamera) 1 else 0, 8000000, 30)
        val audioParam = AudioParam(44100, AudioFormat.CHANNEL_IN_STEREO, 2, 2)
        val textureView = TextureView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Clears whatever the frame held (an older preview or a player) so only the new
        // TextureView remains.
        binding.frame.removeAllViews()
        binding.frame.addView(textureView)
        pusher = LivePusherNew(requireActivity(), videoParam, audioParam, textureView, CameraType.CAMERA2)
    }

    private fun bindStartLayout(layout: StartLayoutBinding) {
        // Prefills the title from the user name; close finishes the whole activity, not just this
        // fragment.
        layout.liveName.setText("${UserInfo.instance.userName}的直播间")
        layout.startLive.setOnClickListener { doStartLive() }
        layout.close.setOnClickListener { requireActivity().finish() }
        // Throttled to one switch per 2 seconds, so rapid taps cannot toggle frontCamera more than
        // once in that window.
        layout.cameraSwitch.setThrottledClickListener(2000L) { switchCamera() }
    }

    private fun doStartLive() {
        lifecycleScope.launch {
            // An empty title only shows a toast and returns, without calling createLive.
            if (startLayout?.liveName?.text.isNullOrEmpty()) {
                OcegToast.showMessage("请输入直播间名称～")
                return@launch
            }
            val liveTitle = startLayout!!.liveName.text.toString()
            val createLiveResp = viewModel.createLive(liveTitle)
            if (createLiveResp != null) {
                viewModel.appName = createLiveResp.app?:""
                viewModel.streamName = createLiveResp.stream?:""
                startLayout!!.root.setGone()
                // beginTime -1 makes setupLiveUi start the clock at 0, and app and stream are
                // saved first because handleEndLive reads them later.
                initLiveViews(0, -1, 0, liveTitle, createLiveResp.cover, viewModel.appName, viewModel.streamName)
                // rtmp is asserted non-null in the create response.
                startPush(createLiveResp.rtmp!!)
                viewModel.registerMessageListener()
            } else {
                OcegToast.showMessage("开启直播失败，请稍后重试～")
            }
        }
    }

    /**
     * Throttled in both the start form and the live view; the live view's own switch listener in
     * initLiveViews is replaced by this one in setupLiveUi.
     */
    private fun switchCamera() {
        // Flipping frontCamera lets initPusher rebuild on the same camera.
        viewModel.frontCamera = !viewModel.frontCamera
        pusher?.switchCamera()
    }

    private fun handleStartLive(liveType: Int, appName: String, streamName: String) {
        lifecycleScope.launch {
            // The pair carries a status code and the stream; a null stream is treated as failure,
            // and code 400 selects the room-not-found toast over the generic one.
            val pair = viewModel.getStream(appName, streamName)
            if (pair.second == null) {
                withContext(Dispatchers.Main) {
                    if (pair.first == 400) {
                        OcegToast.showMessage("直播房间不存在")
                    } else {
                        OcegToast.showMessage("房间信息获取失败,请稍后重试～")
                    }
                    // The short delay lets the toast be queued before the activity finishes.
                    delay(100)
                    requireActivity().finish()
                }
            } else {
                val liveStream = pair.second!!
                // A stream without urls is treated as closed: a toast, one second, then finish.
                if (liveStream.urls == null) {
                    OcegToast.showMessage("直播间已关闭～")
                    delay(1000)
                    requireActivity().finish()
                    return@launch
                }
                viewModel.liveStream = liveStream
                // watchedCount is seeded with the cumulative watched count, while setupLiveUi seeds
                // watchingCount from the current watching count.
                viewModel.watchedCount = liveStream.watchedUserCnt ?: 0
                if (liveType == 1) {
                    initLiveViews(liveType, liveStream.beginTime, liveStream.watchingUserCnt, liveStream.title, liveStream.cover?:"", liveStream.app?:"", liveStream.stream?:"")
                    // publishStatus 0 shows the pause view counting down from disconnectTime
                    // instead of starting playback.
                    if (liveStream.publishStatus == 0) {
                        setPauseVisible(true, liveStream.disconnectTime)
                    } else {
                        liveStream.urls.rtmp?.let { initPlayer(it) }
                    }
                    viewModel.registerMessageListener()
                } else if (liveType == 0) {
                    initLiveViews(liveType, liveStream.beginTime, liveStream.watchingUserCnt, liveStream.title, liveStream.cover?:"", liveStream.app?:"", liveStream.stream?:"")
                    liveStream.urls.rtmp?.let { startPush(it) }
                    viewModel.registerMessageListener()
                }
            }
        }
    }

    private fun setupLiveUi(liveType: Int, beginTime: Int?, watchedUserCnt: Int?, title: String?) {
        val btnText = if (liveType == 0) "结束" else "离开"
        // beginTime is in epoch seconds; for example, with the clock at 1000100 s and beginTime
        // 1000000, the clock starts at 100 and counts up from there. -1 or null start at 0.
        val liveTime = if (beginTime == null || beginTime == -1) {
            0
        } else {
            (System.currentTimeMillis() / 1000 - beginTime).toInt()
        }
        liveBinding!!.apply {
            time.text = TimeFormatter.formatClock(liveTime)
            startLiveTimer(liveTime, time)
            (watchedUserCnt?: 0).apply {
                viewModel.watchingCount = this
                updateWatchCount(this)
            }
            liveTitle.text = title
            endButton.text = btnText
            endButton.setOnClickListener {
                if (liveType == 0) {
                    showExitDialog()
                } else {
                    endPull()
                }
            }
            // Replaces the plain switch listener set in initLiveViews with the throttled one that
            // also flips frontCamera.
            switchCemara.setThrottledClickListener(2000L) { switchCamera() }
        }
    }

    private fun endPull() {
        lifecycleScope.launch {
            // Player teardown and finish happen only after leaveLive succeeds; on failure the
            // viewer stays and sees a toast.
            if (viewModel.leaveLive()) {
                player?.onCompletion()
                player?.release()
                requireActivity().finish()
            } else {
                OcegToast.showMessage("离开失败，请稍后重试～")
            }
        }
    }

    private fun showExitDialog() {
        ConfirmDialog(requireContext())
            .withContentStyle { it.apply {
                setText("确定结束直播?")
                textSize = 22f
                setTextColor(colorOf(R.color.exit_dialog_title))
            } }
            .withCancelStyle { it.apply {
                textSize = 17f
                setTextColor(colorOf(R.color.exit_dialog_cancel))
            } }
            .withConfirmStyle { it.apply {
                textSize = 17f
                setText("结束")
                background = drawableOf(R.drawable.exit_dialog_confirm_bg)
                setTextColor(colorOf(R.color.exit_dialog_confirm))
            } }
            .withCancelClick {}.withConfirmClick {
                handleEndLive()
            }.show()
    }

    private fun handleEndLive() {
        lifecycleScope.launch {
            val appName = viewModel.appName
            val streamName = viewModel.streamName
            // The timer is cancelled only after endLive succeeds, so a failed request leaves the
            // clock and stream running.
            if (viewModel.endLive(appName, streamName)) {
                liveTimer?.cancel()
                navigateToResult(viewModel.liveSeconds, viewModel.watchedCount)
            } else {
                OcegToast.showMessage("直播结束失败，请稍后尝试～")
            }
        }
    }

    private fun initLiveViews(liveType: Int, beginTime: Int?, watchedUserCnt: Int?, title: String?, cover: String, app: String, stream: String) {
        // Inflates stub2, so this may run only once per view; a second call would find the stub
        // already gone.
        liveBinding = LiveBinding.bind(binding.stub2.inflate())
        liveBinding?.share?.setOnClickListener {
            // title is asserted non-null when share is tapped.
            ForwardMessageActivity.forwardLiveShare(requireContext(), ShareLiveMessage(title!!, cover, "live", app, stream, uid = viewModel.anchorId))
        }

        if (liveType != 0) {
            liveBinding?.switchCemara?.setGone()
        } else {
            liveBinding?.switchCemara?.setOnClickListener { pusher?.switchCamera() }
        }

        viewModel.registerMessageListener()

        setupLiveUi(liveType, beginTime, watchedUserCnt, title)
    }

    private fun setPauseVisible(show: Boolean, disconnectTime: Long?) {
        // Lazily inflated once and then only shown or hidden.
        if (pauseBinding == null) {
            pauseBinding = PauseBinding.bind(binding.stub3.inflate())
        }
        if (show) {
            pauseBinding!!.root.setVisible()
            // A null disconnectTime shows the view without any countdown.
            startCloseCountdown(disconnectTime, pauseBinding!!.livePauseTime)
        } else {
            pauseBinding!!.root.setGone()
            closeTimer?.cancel()
            closeTimer = null
        }
    }

    private fun startCloseCountdown(disconnectTime: Long?, timeView: TextView) {
        if (disconnectTime == null) return
        // Both times are in seconds. Example: a disconnect 300 s ago gives duration 1500, shown as
        // 25:00 and counting down; one older than 1800 s gives a non-positive duration, shown as
        // 0, and the first tick finishes.
        val disDuration = (System.currentTimeMillis()/1000 - disconnectTime)
        var duration = if (disconnectTime == -1L) 1800L else 1800 - disDuration
        if (disconnectTime != -1L && (duration/60 > 30)) {
            OcegToast.showMessage("直播间已关闭～")
            return
        }
        showCloseCountdown(if (duration <= 0) 0 else duration.toInt(), timeView)
        // Any previous countdown is cancelled first, so only one timer ticks.
        closeTimer?.cancel()
        closeTimer = Timer()
        closeTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // The Timer thread only schedules; the countdown state and views change on the
                // main thread.
                lifecycleScope.launch(Dispatchers.Main) {
                    if (duration > 0) {
                        duration -= 1
                        showCloseCountdown(duration.toInt(), timeView)
                    } else {
                        closeTimer?.cancel()
                        closeTimer = null
                        OcegToast.showMessage("直播间已关闭～")
                        requireActivity().finish()
                    }
                }
            }

        }, 1000L, 1000L)
    }

    fun showCloseCountdown(timeDuration: Int, view: TextView) {
        // Shows the remaining time followed by a fixed auto-end notice.
        view.text = TimeFormatter.formatShortClock(timeDuration) + "后直播将自动结束"
    }

    private fun setCoverVisible(coverVisible: Boolean) {
        // Lazily inflated on the first disconnect and kept for later toggles.
        if (disconnectBinding == null) {
            disconnectBinding = TextFrameBinding.bind(binding.stub1.inflate())
        }
        if (coverVisible) disconnectBinding?.root?.setVisible() else disconnectBinding?.root?.setGone()
    }

    private fun startPush(rtmpUrl: String) {
        Log.d("LiveFragment", " start push  ---- url : $rtmpUrl")
        // Needs initPusher to have set pusher; the listener overrides nothing.
        pusher!!.startPush(rtmpUrl, object : PushStateListener {})
        isPushing = true
    }

    private fun initPlayer(rtmpUrl: String) {
        Log.d("LiveFragment", " initPlayer --- $rtmpUrl")
        // Each call builds a new player and puts it in the frame in place of whatever was there;
        // the earlier reference is overwritten.
        player = OcegLivePlayer(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding.frame.removeAllViews()
            binding.frame.addView(this)
            setUp(rtmpUrl, false, "")
            startPlayLogic()
        }
    }

    private fun updateWatchCount(count: Int) {
        // Needs liveBinding; shows the current count, not the cumulative one.
        liveBinding!!.watchCount.text = "${count}人观看"
    }

    private fun changeWatchCount(isAdd: Boolean) {
        if (isAdd) {
            // A join raises both the current count (watchingCount) and the cumulative count
            // (watchedCount). A leave lowers only watchingCount, and never below 0.
            viewModel.watchingCount += 1
            viewModel.watchedCount += 1
        } else if (viewModel.watchingCount > 0) viewModel.watchingCount -= 1
        // Counts change on the calling thread, but the label is updated on the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            updateWatchCount(viewModel.watchingCount)
        }
    }

    private fun startLiveTimer(liveTime: Int, timeView: TextView) {
        // Ticks start one second after scheduling and repeat every second; each tick also stores
        // the total in liveSeconds, which the end screen receives.
        liveTimer = Timer()
        var liveDuration = liveTime
        liveTimer!!.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch(Dispatchers.Main) {
                    viewModel.liveSeconds = ++liveDuration
                    timeView.text = TimeFormatter.formatClock(liveDuration)
                }
            }

        }, 1000L, 1000L)
    }

    private fun endPush() {
        // stopPush() runs on the calling thread and release() runs on IO with its exceptions ignored, on the
        // pusher stopped here even when a new one has replaced it. isPushing is cleared without waiting for release().
        val old = pusher
        old?.stopPush()
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                old?.release()
            } catch (e: Exception) {
            }
        }
        isPushing = false
    }

    override fun onStop() {
        super.onStop()
        // Playback is paused here and restarted by startPlayLogic in onResume; the keep-screen-on
        // flag is cleared and set in the same pair.
        player?.onVideoPause()
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)

        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()

        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Re-registered on each resume to pair with the unregister in onStop.
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)
        player?.startPlayLogic()
    }

    override fun onDestroy() {
        backPressedCallback.remove()
        // Cancelling both timers stops their tasks from posting more updates after the fragment is
        // gone.
        liveTimer?.cancel()
        liveTimer = null
        closeTimer?.cancel()
        closeTimer = null
        super.onDestroy()
    }
}
