/*
 * Runs one audio or video call screen on WebRTC, with call signaling carried as chat call messages
 * through IMCenter. onCreate builds a RoomInfo from intent extras, waits, creates the EGL context,
 * shows the preview fragment and checks permissions. Once granted, onPermissionGranted creates the
 * PeerConnectionClient, and startCall and connectRoom open the audio manager and the peer
 * connection; the caller also creates an offer. Local SDP and ICE arrive via PeerConnectionEvents
 * and go out as call messages, while remote SDP, ICE and close signals arrive via SignalingEvents
 * and go into the client. onConnected swaps in the call fragment, and disconnect tears everything
 * down and finishes the task.
 */
package com.ixlevel.whochat.imlib.rtc

import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager

import com.garbetra.base.utils.systembar.ServiceUtils.isServiceRunning
import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixlevel.whochat.R
import com.ixlevel.whochat.constant.CallSignalType
import com.garbetra.imcore.enums.CallType
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.util.canDrawOverlays
import com.ixlevel.whochat.imlib.model.Message
import com.ixlevel.whochat.imlib.rtc.fragment.CallFragment
import com.ixlevel.whochat.imlib.rtc.fragment.CallPreviewFragment
import com.ixlevel.whochat.imlib.rtc.fragment.HudFragment
import com.ixlevel.whochat.imlib.rtc.service.FloatCallV2WindowService
import com.garbetra.imcore.message.MessageUtils
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.garbetra.base.utils.systembar.ServiceUtils
import com.garbetra.base.utils.systembar.immersiveStatusBarOnlyByFlag
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.math.abs
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.Logging
import org.webrtc.PeerConnectionFactory
import org.webrtc.RTCStatsReport
import org.webrtc.RendererCommon
import org.webrtc.SessionDescription
import org.webrtc.VideoCapturer
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

/**
 * Receives three callback streams: PeerConnectionEvents from PeerConnectionClient, OnCallEvents
 * from the UI and the float window service, and SignalingEvents once connectRoom adds it to
 * IMCenter's listener list, which onDestroy removes it from.
 */
class CallV2Activity : AppCompatActivity(),
    PeerConnectionClient.PeerConnectionEvents,
    OnCallEvents, SignalingEvents {
    private var logToast: Toast? = null
    /**
     * Koin-provided view model that this activity writes and reads: the permission flag, selected
     * and available audio devices, and speakingDur, which is sent with call-end messages.
     */
    val callV2ViewModel: CallV2ViewModel by viewModel()
    /**
     * Created once in bindFloatService and kept, so disconnect and moveTaskToFront unbind the same
     * instance that was bound.
     */
    private var videoServiceConnection: ServiceConnection? = null
    private var commandLineRun = false
    /**
     * True between onStart and onStop; disconnect and onDestroy also clear it.
     */
    private var activityRunning = false
    /**
     * Set in onCreate; if the required extras are missing, onCreate finishes the activity before
     * assigning it.
     */
    private lateinit var roomInfo: RoomInfo
    /**
     * Built in onPermissionGranted; the !! reads in connectRoom and onLocalDescription depend on
     * that having run first.
     */
    private var peerConnectionParameters: PeerConnectionClient.PeerConnectionParameters? = null
    /**
     * Null until permissions are granted and again after disconnect; most calls use ?., so late
     * events after teardown do nothing.
     */
    private var peerConnectionClient: PeerConnectionClient? = null
    private var audioManager: AppRTCAudioManager? = null


    private var eglBase: EglBase? = null
    /**
     * Baseline for the delay figures in the logs; set at the start of startCall.
     */
    private var callStartedTimeMs: Long = 0
    /**
     * Flipped only by onToggleMic and exposed read-only through micEnable.
     */
    private var micEnabled = true
    /**
     * Set once by reportError so that only the first error tears the call down; it also forces
     * RESULT_CANCELED in disconnect.
     */
    private var isError = false
    private var cpuMonitor: CpuMonitor? = null
    private var speakingTimer: SpeakingTimer? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Kept so onDestroy can put back the handler that onCreate replaced.
     */
    private var previousExceptionHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * From roomInfo. The caller creates and sends the offer; the callee answers the offer carried
     * in the intent.
     */
    private var isCaller = true
    /**
     * Set true on DTLS connect and false on DTLS disconnect. It gates stats updates, offer retries
     * and the result code.
     */
    var connected = false
    private var isAdd = false

    /**
     * The lazy fragments keep one instance each, so the transactions and disconnect all act on the
     * same objects.
     */
    private val previewFragment by lazy { CallPreviewFragment() }
    private val callFragment by lazy { CallFragment() }
    private val hudFragment by lazy { HudFragment() }

    /**
     * Filled by requestSink; the same list object goes to createPeerConnection, and
     * notifyRemoteSink tells the client when it grows.
     */
    private val remoteSinks: ArrayList<VideoSink> = ArrayList()
    /**
     * Proxies sit between the peer connection and the renderers; disconnect sets their targets to
     * null so late frames are dropped.
     */
    private val remoteProxyRenderer = ProxyVideoSink()
    private val localProxyVideoSink = ProxyVideoSink()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Installs a process-wide handler for the lifetime of this activity.
        Thread.setDefaultUncaughtExceptionHandler(UnhandledExceptionHandler(this))
        immersiveStatusBarOnlyByFlag()

        // Back never finishes the call; the callback below turns it into the float window.
        onBackPressedDispatcher.addCallback(onBackPressedCallback)

        // A missing isInitiator or callId extra makes createRoomInfo return null, and the activity
        // finishes and removes its task at once.
        roomInfo = createRoomInfo() ?: return finishAndRemoveTask()
        isCaller = roomInfo.isCaller()

        setContentView(R.layout.activity_call_v2)

        connected = false
        // The block starts only once the activity is STARTED and is suspended while it is stopped.
        lifecycleScope.launchWhenStarted {
            try {
                val cm = this@CallV2Activity.getSystemService(ConnectivityManager::class.java)
                val callback = object : ConnectivityManager.NetworkCallback() {}
                // The callback is kept so onDestroy can unregister it; a failed registration is
                // only printed.
                cm.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
                networkCallback = callback
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Waits 1500 ms before creating the EGL context and the preview fragment.
            delay(1500)
            // Must exist before onPermissionGranted, which passes it to PeerConnectionClient and
            // hands it out through getEglBase.
            eglBase = EglBase.create()
            supportFragmentManager.beginTransaction().add(R.id.fl_call_fragment_container, previewFragment).commit()
            // Requests only the permissions still missing; with none missing the call proceeds at
            // once.
            val missPermissions = getMissPermissions()
            if (missPermissions.isNotEmpty()) {
                permissionsRequest.launch(missPermissions.toTypedArray())
            } else {
                onPermissionGranted()
            }
        }
    }

    /**
     * Only the exact string "true" makes this side the caller. The f value is the own uid for a
     * caller and the callId extra for a callee. The room id is the absolute UUID hash as decimal
     * text, and the session id comes from the uid and callId.
     */
    private fun createRoomInfo(): RoomInfo? {
        val isCaller = isInitiator(intent) ?: return null
        val isCaller2 = isCaller == "true"
        val uid = UserInfo.uid
        val meType = getCallId(intent) ?: return null
        val f = if (isCaller2) uid
        else {
            meType
        }
        val launchType = getLaunchType(intent)
        val randomInt = abs(UUID.randomUUID().hashCode()).toString()
        val sessionId = MessageUtils.generateChatSessionId(uid, meType)
        return RoomInfo(f, uid, meType,launchType,randomInt, sessionId, isCaller2)
    }

    /**
     * On connect the service's binder hands back the service, and this activity registers for its
     * call events; BIND_AUTO_CREATE starts the service if needed.
     */
    private fun bindFloatService() {
        if (videoServiceConnection == null) {
            videoServiceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    val callWindowService = (service as? FloatCallV2WindowService.MyBinder)?.service
                    callWindowService?.registerCallEvent(this@CallV2Activity)
                }

                override fun onServiceDisconnected(name: ComponentName?) {

                }

            }
        }
        val intent = Intent(this, FloatCallV2WindowService::class.java)
        bindService(intent, videoServiceConnection!!, BIND_AUTO_CREATE)
    }

    /**
     * Brings back the first running task whose base activity is this class. If that task is found
     * and the float window service is running, it unbinds from the service.
     */
    fun moveTaskToFront() {
        val am = getApplicationContext().getSystemService("activity") as? ActivityManager ?: return
        val runningTasks = am.getRunningTasks(Int.MAX_VALUE) ?: return
        val targetTask = runningTasks.firstOrNull {
            it.baseActivity?.className == CallV2Activity::class.java.name
        }
        if (targetTask != null) {
            am.moveTaskToFront(targetTask.id, 2)
            if (videoServiceConnection != null && this.isServiceRunning(FloatCallV2WindowService::class.java)) {
                unbindService(videoServiceConnection!!)
            }
        }
    }

    /**
     * The positional parameters fix the media settings, including video on and the VP8 and OPUS
     * codecs. The peer connection factory is created before startCall, which goes on to
     * createPeerConnection.
     */
    private fun onPermissionGranted() {
        peerConnectionParameters = PeerConnectionClient.PeerConnectionParameters(
            true,
            false,
            false,
            0,
            0,
            30,
            1700,
            "VP8",
            true,
            true,
            32,
            "OPUS",
            true,
            false,
            false,
            true,
            false,
            false,
            false,
            false,
            true
        )
        // Lets anything collecting the view model see that the call can start.
        callV2ViewModel.onPermissionGranted.update { true }

        // Create CPU monitor
        if (CpuMonitor.isSupported()) {
            cpuMonitor = CpuMonitor(this)
            hudFragment.setCpuMonitor(cpuMonitor)
        }

        // Send intent arguments to fragments.
        callFragment.setArguments(intent.extras)
        hudFragment.setArguments(intent.extras)
        // Activate HUD fragment.
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fl_hud_fragment_container, hudFragment)
        ft.commit()
        // Takes eglBase from onCreate and this activity as the event sink.
        peerConnectionClient = PeerConnectionClient(
            applicationContext, eglBase, peerConnectionParameters!!, roomInfo, this
        )
        val options = PeerConnectionFactory.Options()
        peerConnectionClient?.createPeerConnectionFactory(
            options
        )
        startCall()
    }

    /**
     * Returns each MANDATORY_PERMISSIONS entry not granted to this process; an empty list means
     * everything is granted.
     */
    private fun getMissPermissions(): List<String> {
        val needPermissions = mutableListOf<String>()
        for (perm in MANDATORY_PERMISSIONS) {
            if (checkCallingOrSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(perm)
            }
        }
        return needPermissions
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. One denial stops the scan and opens the app's settings page instead of
     * starting the call; an empty result leaves request true and starts the call.
     */
    private val permissionsRequest = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        var request = true
        for (map in it) {
            Log.w(TAG, "permissionsRequest >>> key:${map.key}; value:${map.value}")
            if (!map.value) {
                request = false
                break
            }
        }
        if (request) {
            onPermissionGranted()
        } else {
            val packageURI = Uri.fromParts("package", packageName, null)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
    }

    // Activity interfaces
    override fun onStart() {
        // On the first start the client is still null; later starts resume the camera and CPU
        // sampling paused in onStop.
        super.onStart()
        activityRunning = true
        if (peerConnectionClient != null) {
            peerConnectionClient!!.startVideoSource()
        }
        if (cpuMonitor != null) {
            cpuMonitor!!.resume()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops camera capture while the screen is hidden; audio keeps running.
        activityRunning = false
        if (peerConnectionClient != null) {
            peerConnectionClient!!.stopVideoSource()
        }
        if (cpuMonitor != null) {
            cpuMonitor!!.pause()
        }
    }

    /**
     * With overlay permission the call moves to the float window; without it only a toast is shown
     * and the activity stays.
     */
    private val onBackPressedCallback = object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if(canDrawOverlays(this@CallV2Activity, false)) {
                this@CallV2Activity.requestFloat()
            } else {
                OcegToast.showToast(message = "请打开悬浮窗权限")
            }
        }

    }

    override fun onDestroy() {
        // Restores the handler that was in place before onCreate.
        Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler)
        // Unregisters the callback from onCreate; failures are printed and ignored.
        networkCallback?.let {
            try {
                getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        networkCallback = null
        // Frees whatever is left; its null checks keep the client and audio manager from being
        // closed twice.
        disconnect()
        if (logToast != null) {
            logToast!!.cancel()
        }
        activityRunning = false
        // Undoes the add in connectRoom so signaling no longer reaches this destroyed activity.
        IMCenter.getInstance().signalingEventListeners.remove(this)
        super.onDestroy()
    }

    // CallFragment.OnCallEvents interface implementation.

    // Disconnect from remote resources, dispose of local resources, and exit.
    override fun onCallEnd() {
        // CallActivity确定用户打电话：挂断电话结束电话：CallFragment

        logAndToast("DTLS disconnected onCallEnd")
        // Tears down locally first, then tells the peer. The call type depends on role and launch
        // type: a caller on video sends VideoOffer, and a callee on audio sends AudioAnswer.
        disconnect()

        // Sent as a Cancel signal with the room id, callId and the speaking duration from the view
        // model.
        IMCenter.getInstance()
            .sendCallEnd(
                Message.obtainCallMessage(
                    roomInfo.getF(),
                    roomInfo.getT(),
                    if(roomInfo.isCaller()) {
                        if(roomInfo.launchType == LaunchType.VIDEO.type) CallType.VideoOffer
                        else CallType.AudioOffer
                    } else {
                        if(roomInfo.launchType == LaunchType.VIDEO.type) CallType.VideoAnswer
                        else CallType.AudioAnswer
                    },
                    CallSignalType.Cancel,
                    roomInfo.getRoomId(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    callId = roomInfo.getCallId(),
                    null,
                    callV2ViewModel.speakingDur.value
                )
            )
    }

    override fun requestRemoteMute() {
        // Records NONE as the audio device; callConnected checks for NONE and mutes again once
        // connected.
        callV2ViewModel.audioDevicesChanged.update { AppRTCAudioManager.AudioDevice.NONE }
        peerConnectionClient?.setRemoteAudioEnable(false)
    }

    override fun requestSink(videoSink: VideoSink, isLocal: Boolean) {
        if (isLocal) {
            // Only one local renderer is kept; a new sink replaces the previous target.
            localProxyVideoSink.setTarget(videoSink)
        } else {
            // Remote renderers add up and all receive frames.
            remoteSinks.add(videoSink)
            peerConnectionClient?.notifyRemoteSink()
        }
    }

    override fun requestAudioDevice(audioDevice: AppRTCAudioManager.AudioDevice) {
        Log.d(TAG, "request select AudioDevice $audioDevice")
        audioManager?.selectAudioDevice(audioDevice)
        // Re-enables remote audio, undoing requestRemoteMute.
        peerConnectionClient?.setRemoteAudioEnable(true)
    }


    override fun requestFloat() {
        // Without overlay permission nothing happens. Otherwise the service is bound and the task
        // moves to the back, so the call keeps running.
        if(canDrawOverlays(this, true)) {
            bindFloatService()
            moveTaskToBack(true)
        }
    }

    override fun onCaptureFormatChange(width: Int, height: Int, framerate: Int) {
        peerConnectionClient?.changeCaptureFormat(width, height, framerate)
    }

    /**
     * Without a client the flag is not flipped, and the current value is returned.
     */
    override fun onToggleMic(): Boolean {
        if (peerConnectionClient != null) {
            micEnabled = !micEnabled
            peerConnectionClient!!.setAudioEnabled(micEnabled)
        }
        return micEnabled
    }

    override fun getEglBase(): EglBase? {
        return eglBase
    }

    override fun getRoomInfo(): RoomInfo {
        return roomInfo
    }

    override fun onCallAccept() {  // CallActivity确定用户打电话：（被叫端：接听电话）
        // Callee path: the offer SDP arrives in the "sdp" extra. A null or empty value does
        // nothing; the resulting answer is sent from onLocalDescription's callee branch.
        val remoteSdp = getRemoteSdp(intent)
        if (!remoteSdp.isNullOrEmpty()) {
            peerConnectionClient?.setRemoteDescription(
                SessionDescription(SessionDescription.Type.OFFER, remoteSdp)
            )
            // 被叫端，创建Anwser
            logAndToast("Creating ANSWER...")
        }
    }

    /**
     * Used for refusing or cancelling before connect and by onRingTimeOut. Both roles disconnect
     * the same way, and the message carries no speaking duration.
     */
    override fun onCallHangUp() {
        if(roomInfo.isCaller()) {
            Log.d(TAG, "cancel call")
        } else {
            Log.d(TAG, "refuse call")
        }

        if(roomInfo.isCaller()) {
            // 主叫端，在没接通前，主动挂机，挂断电视
            disconnect()
        } else {
            // 被动端，在没接通前，被动挂机，挂断电话
            disconnect()
        }

        IMCenter.getInstance()
            .sendCallHandUp(
               Message.obtainCallMessage(
                   roomInfo.getF(),
                   roomInfo.getT(),
                   if(roomInfo.isCaller()) {
                       if(roomInfo.launchType == LaunchType.VIDEO.type) CallType.VideoOffer
                       else CallType.AudioOffer
                   } else {
                       if(roomInfo.launchType == LaunchType.VIDEO.type) CallType.VideoAnswer
                       else CallType.AudioAnswer
                   },
                   CallSignalType.Cancel,
                   roomInfo.getRoomId(),
                   null,
                   null,
                   null,
                   null,
                   null,
                   roomInfo.getCallId()
               )
            )

    }

    override fun onCameraSwitch() {
        peerConnectionClient?.switchCamera()
    }

    override fun onVideoScalingSwitch(scalingType: RendererCommon.ScalingType?) {}

    override fun onToggleVideo(): Boolean {
        // With no client the current state counts as false, so the method returns true without
        // changing anything.
        val videoEnable = peerConnectionClient?.getVideoEnable(true) ?: false
        peerConnectionClient?.setVideoEnabled(true, !videoEnable)
        return !videoEnable
    }

    override fun onRingTimeOut() {
        // 超时
        logAndToast(
            "DTLS disconnected onRingTimeOut, " +
                    "delay=" + (System.currentTimeMillis() - callStartedTimeMs) + "ms"
        )

        // A ring timeout is handled exactly like a manual hang-up.
        onCallHangUp()
    }

    // Helper functions.
    private fun disconnect() {
        // Order matters: the sinks are detached before the client closes, so no frame reaches a
        // released renderer. The client and audio manager are nulled so later calls skip them, and
        // the task is finished last.
        activityRunning = false
        remoteProxyRenderer.setTarget(null)
        localProxyVideoSink.setTarget(null)
        previewFragment.disconnect()
        callFragment.disconnect()
        if (peerConnectionClient != null) {
            peerConnectionClient!!.close()
            peerConnectionClient = null
        }
        if (audioManager != null) {
            audioManager!!.stop()
            audioManager = null
        }
        // RESULT_OK only for a call that reached DTLS connect with no error; a never-connected or
        // failed call returns RESULT_CANCELED.
        if (connected && !isError) {
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_CANCELED)
        }
        // Unbinds only while the float service is running.
        if(videoServiceConnection != null && this.isServiceRunning(FloatCallV2WindowService::class.java)) {
            unbindService(videoServiceConnection!!)
        }
        finishAndRemoveTask()
    }

    private fun disconnectWithErrorMessage(errorMessage: String) {
        // A critical error always tears the call down, whether or not the activity is in the
        // foreground.
        Log.e(TAG, "Critical error: $errorMessage")
        disconnect()
    }

    // Log |msg| and cancel any pending toast.
    private fun logAndToast(msg: String) {
        // Only writes to logcat and cancels logToast if one is set; no toast is shown here.
        Log.d(TAG, msg)
        if (logToast != null) {
            logToast!!.cancel()
        }
    }

    private fun reportError(description: String) {
        // Errors can come from client threads, so the check and teardown run on the UI thread; the
        // isError guard lets only the first one through.
        runOnUiThread {
            if (!isError) {
                isError = true
                disconnectWithErrorMessage(description)
            }
        }
    }

    /**
     * Uses Camera2 when the device supports it, else Camera1 with texture capture. If no camera
     * opens, the call is torn down through reportError and null is returned.
     */
    private fun createVideoCapturer(): VideoCapturer? {
        val videoCapturer: VideoCapturer?
        if (Camera2Enumerator.isSupported(this)) {
            Logging.d(TAG, "Creating capturer using camera2 API.")
            videoCapturer = createCameraCapturer(Camera2Enumerator(this))
        } else {
            Logging.d(TAG, "Creating capturer using camera1 API.")
            videoCapturer = createCameraCapturer(Camera1Enumerator(true))
        }
        if (videoCapturer == null) {
            reportError("Failed to open camera")
            return null
        }
        return videoCapturer
    }

    /**
     * Tries every front camera first, then every other camera; the first capturer created wins.
     * With no devices, or all failing, it returns null.
     */
    private fun createCameraCapturer(enumerator: CameraEnumerator): VideoCapturer? {
        val deviceNames = enumerator.deviceNames

        // First, try to find front facing camera
        Logging.d(TAG, "Looking for front facing cameras.")
        for (deviceName in deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating front facing camera capturer.")
                val videoCapturer = enumerator.createCapturer(deviceName, null)
                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d(TAG, "Looking for other cameras.")
        for (deviceName in deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating other camera capturer.")
                val videoCapturer = enumerator.createCapturer(deviceName, null)
                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }
        return null
    }

    private fun startCall() {
        // Sets the baseline for later delay logs before anything else runs.
        callStartedTimeMs = System.currentTimeMillis()

        // Create the audio manager that takes care of audio routing.
        audioManager = AppRTCAudioManager.create(applicationContext)

        Log.d(TAG, "Starting the audio manager...")
        // Device changes are sent to onAudioManagerDevicesChanged, which puts them into the view
        // model.
        audioManager?.start { device, availableDevices ->
            onAudioManagerDevicesChanged(
                device, availableDevices
            )
        }
        // Speakerphone is the default until the user picks another device.
        audioManager?.setDefaultAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE)
        connectRoom()
    }

    private fun connectRoom() {
        logAndToast(
            "Creating peer connection, delay=" + (System.currentTimeMillis() - callStartedTimeMs) + "ms"
        )


        var videoCapturer: VideoCapturer? = null
        // Audio-only settings skip the camera and pass a null capturer.
        if (peerConnectionParameters!!.videoCallEnabled) {
            videoCapturer = createVideoCapturer()
        }

        peerConnectionClient?.createPeerConnection(
            localProxyVideoSink, remoteSinks, videoCapturer
        )

        // Only the caller starts the offer; the callee waits for onCallAccept.
        if (isCaller) {  // 通话发起端
            logAndToast("Creating OFFER...")
            peerConnectionClient?.createOffer()
        }
        // Registered only after the connection exists, so remote SDP and ICE find a client to
        // feed.
        IMCenter.getInstance()
            .signalingEventListeners.add(this)
    }

    // Should be called from UI thread
    private fun callConnected() {
        // Ignored if the client is already closed or an error has occurred.
        val delta = System.currentTimeMillis() - callStartedTimeMs
        Log.i(TAG, "Call connected: delay=" + delta + "ms")
        if (peerConnectionClient == null || isError) {
            Log.w(TAG, "Call is connected in closed or error state")
            return
        }

        // 开启通话
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_call_fragment_container, callFragment)
            .commitAllowingStateLoss()


        // Enable statistics callback.
        peerConnectionClient?.enableStatsEvents(true, STAT_CALLBACK_PERIOD)
        // Keep the remote audio muted if the audio output was turned off.
        if(callV2ViewModel.audioDevicesChanged.value == AppRTCAudioManager.AudioDevice.NONE) {
            // Keeps a mute chosen before connect in place once media flows.
            requestRemoteMute()
        }
    }

    // This method is called when the audio manager reports audio device change,
    // e.g. from wired headset to speakerphone.
    private fun onAudioManagerDevicesChanged(
        device: AppRTCAudioManager.AudioDevice,
        availableDevices: Set<AppRTCAudioManager.AudioDevice>
    ) {
        Log.d(
            TAG,
            "onAudioManagerDevicesChanged: $availableDevices, selected: $device"
        )
        Log.d(TAG, "callV2ViewModel: $callV2ViewModel")

        // The available set is published before the selected device.
        callV2ViewModel.emitAvailableDevices(availableDevices)
        callV2ViewModel.audioDevicesChanged.update { device }
    }

    // -----Implementation of PeerConnectionClient.PeerConnectionEvents.---------
    // Send local peer connection SDP and ICE candidates to remote party.
    // Callbacks are routed to the UI thread.
    override fun onLocalDescription(desc: SessionDescription?) {
        // The delay is measured on the callback thread, before the hop to the UI thread.
        val delta = System.currentTimeMillis() - callStartedTimeMs
        runOnUiThread {
            logAndToast("Sending " + desc?.type + ", delay=" + delta + "ms, isCaller=${isCaller}")
            if (isAdd == false) {
                isAdd = true
            }
            // The caller sends an Offer carrying the SDP type string and text; the callee sends an
            // Answer carrying only the SDP text.
            if (isCaller) {  // 主叫端
                IMCenter.getInstance()
                    .sendCallOffer(
                        Message.obtainCallMessage(
                            roomInfo.getF(),
                            roomInfo.getT(),
                            if(roomInfo.getLaunchType() == LaunchType.VIDEO.type) CallType.VideoOffer else CallType.AudioOffer,
                            CallSignalType.Offer,
                            roomInfo.getRoomId(),
                            null,
                            null,
                            null,
                            desc?.type?.toString(),
                            desc?.description, callId = roomInfo.getCallId()
                        )
                    )
            } else {  // 第二次应答
                IMCenter.getInstance()
                    .sendCallAnswer(
                        Message.obtainCallMessage(
                            roomInfo.getF(),
                            roomInfo.getT(),
                            if(roomInfo.getLaunchType() == LaunchType.VIDEO.type) CallType.VideoAnswer else CallType.AudioAnswer,
                            CallSignalType.Answer,
                            roomInfo.getRoomId(),
                            null,
                            null,
                            null,
                            null,
                            desc?.description, callId = roomInfo.getCallId()
                        )
                    )
            }

            // The bitrate cap is applied after the description is sent, and only if a positive
            // maximum is set.
            if (peerConnectionParameters!!.videoMaxBitrate > 0) {
                Log.d(TAG, "Set video maximum bitrate: " + peerConnectionParameters!!.videoMaxBitrate)
                peerConnectionClient?.setVideoMaxBitrate(peerConnectionParameters!!.videoMaxBitrate)
            }
        }
    }

    override fun onIceCandidate(candidate: IceCandidate?) {
        runOnUiThread {
            // Null candidates are dropped without sending.
            if (candidate == null) {
                return@runOnUiThread
            }
            // Only the call type differs by role. Each candidate goes out as a Candidate signal
            // carrying sdpMid, sdpMLineIndex and the candidate sdp.
            var answer = !isCaller
            if (answer) {  // 被叫端，主动回复由于本地产生的
                IMCenter.getInstance()
                    .sendCallIce(
                        Message.obtainCallMessage(
                            roomInfo.getF(),
                            roomInfo.getT(),
                            if(roomInfo.getLaunchType() == LaunchType.VIDEO.type) CallType.VideoAnswer else CallType.AudioAnswer,
                            CallSignalType.Candidate,
                            roomInfo.getRoomId(),
                            candidate.sdpMid,
                            candidate.sdpMLineIndex,
                            candidate.sdp
                        )
                    )
            } else {  // 主叫端,主动回复由于本地产生的
                IMCenter.getInstance()
                    .sendCallIce(
                        Message.obtainCallMessage(
                            roomInfo.getF(),
                            roomInfo.getT(),
                            if(roomInfo.getLaunchType() == LaunchType.VIDEO.type) CallType.VideoOffer else CallType.AudioOffer,
                            CallSignalType.Candidate,
                            roomInfo.getRoomId(),

                            candidate.sdpMid,
                            candidate.sdpMLineIndex,
                            candidate.sdp
                        )
                    )
            }
        }
    }

    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) {
        runOnUiThread {
        }
    }

    override fun onIceConnected() {
        val delta = System.currentTimeMillis() - callStartedTimeMs
        runOnUiThread { logAndToast("ICE connected, delay=" + delta + "ms") }
    }

    override fun onIceDisconnected() {
        runOnUiThread { logAndToast("ICE disconnected") }
    }

    /**
     * Only DTLS connect, not ICE connect, counts as connected.
     */
    override fun onConnected() {
        val delta = System.currentTimeMillis() - callStartedTimeMs
        runOnUiThread {
            logAndToast("DTLS connected, delay=" + delta + "ms")
            // The timer is created once, so a repeated connect keeps counting from the first.
            if(speakingTimer == null) {
                speakingTimer = SpeakingTimer(callV2ViewModel)
                speakingTimer?.start()
            }
            // Must be set before callConnected, because stats display checks connected.
            connected = true
            callConnected()

        }
    }

    override fun onDisconnected() {
        runOnUiThread {
            logAndToast("DTLS disconnected")
            // Cleared before disconnect, so the result becomes RESULT_CANCELED.
            connected = false
            disconnect()
        }
    }

    override fun onPeerConnectionClosed() {
        runOnUiThread {
            // Runs when the client reports closing, which releases the speaking timer.
            speakingTimer?.release()
            speakingTimer = null
        }
    }

    /**
     * Applies the peer's state from a JSON message with optional boolean keys audioEnable,
     * videoEnable and isFront; missing or non-boolean keys are skipped. For {"videoEnable":false},
     * the remote video view is updated and remote video is turned off only if it is on. Malformed
     * JSON is printed and ignored.
     */
    override fun onDataChannel(message: String) {
        // 应该是对方发给数据，我来用历史状态来更新留心的状态，以及视图的状态变化
        runOnUiThread {
            try {
                val jsonObject = JSONObject(message)
                val audioEnable = jsonObject.opt("audioEnable")
                (audioEnable as? Boolean)
                    ?.let {
                        callFragment.updateAudioEnable(false, it)
                    }
                val videoEnable = jsonObject.opt("videoEnable")
                (videoEnable as? Boolean)
                    ?.let {
                        callFragment.updateVideoEnable(false, it)
                        if(peerConnectionClient?.getVideoEnable(false) != it) {
                            peerConnectionClient?.setVideoEnabled(false, it)
                        }
                    }


                val isFront = jsonObject.opt("isFront")
                (isFront as? Boolean)
                    ?.let {
                        callFragment.updateCameraDirection(false, it)
                    }
            }catch (e: Exception) {
                e.printStackTrace()
            }


        }
    }

    override fun onPeerConnectionStatsReady(report: RTCStatsReport?) {
        runOnUiThread {
            // Stats are shown only during a live, error-free call.
            if (!isError && connected) {
                hudFragment.updateEncoderStatistics(report)
            }
        }
    }

    override fun onPeerConnectionError(description: String?) {
        // A null description is dropped without tearing anything down.
        if(description != null) {
            reportError(description)
        }
    }

    override fun onRemoteDescription(sdp: SessionDescription) {
        val delta = System.currentTimeMillis() - callStartedTimeMs
        // Runs on the thread that delivers the signal, with no switch to the UI thread.
        logAndToast("Received remote " + sdp.type + ", delay=" + delta + "ms")
        // 第二次交换 Answer，建立频道

        peerConnectionClient?.setRemoteDescription(sdp)
    }

    override fun onRemoteIceCandidate(candidate: IceCandidate) {
        // 无论主叫还是被叫，接收到对方的ICE，都当做服务器来解析即可
        val delta = System.currentTimeMillis() - callStartedTimeMs
        logAndToast("Received remote Candidate=$candidate, delay=${delta}ms")

        // Both roles feed remote candidates straight to the client.
        peerConnectionClient?.addRemoteIceCandidate(candidate)
    }


    override fun onRemoteIceCandidatesRemoved(candidates: Array<IceCandidate>?) {
    }

    override fun onRemoteClose() {
        // 收到通话结束信号之后
        val delta = System.currentTimeMillis() - callStartedTimeMs
        logAndToast("Received close event, delay=${delta}ms")

        // Reported before disconnect, which finishes the activity, with the connected state and
        // the duration at this moment.
        IMCenter.getInstance().handleRemoteCallClose(roomInfo, connected, callV2ViewModel.speakingDur.value)

        disconnect()
    }

    override fun onRemoteNeedRetryOffer() {
        // Resend the local offer while the call is not connected yet.
        if(isCaller && !connected) {
            peerConnectionClient?.getLocalDescription()?.also {
                IMCenter.getInstance()
                    .sendCallOffer(
                        Message.obtainCallMessage(
                            roomInfo.getF(),
                            roomInfo.getT(),
                            if(roomInfo.getLaunchType() == LaunchType.VIDEO.type) CallType.VideoOffer else CallType.AudioOffer,
                            CallSignalType.Offer,
                            roomInfo.getRoomId(),
                            null,
                            null,
                            null,
                            it.type?.toString(),
                            it.description, callId = roomInfo.getCallId()
                        )
                    )
            }
        }
    }

    override fun onChannelClose() {
    }

    override fun onChannelError(description: String?) {
    }

    val micEnable : Boolean
        get() = micEnabled

    /**
     * Frames arrive on WebRTC threads while setTarget is called from the UI thread, so both
     * methods lock the proxy. With no target, each frame is dropped.
     */
    private class ProxyVideoSink : VideoSink {
        private var target: VideoSink? = null

        @Synchronized
        override fun onFrame(frame: VideoFrame) {
            if (target == null) {
                Logging.d(TAG, "Dropping frame in proxy because target is null.")
                return
            }
            target!!.onFrame(frame)
        }

        @Synchronized
        fun setTarget(target: VideoSink?) {
            this.target = target
        }
    }

    companion object {
        const val TAG = "CallActivity"

        /**
         * Stats callback period in milliseconds.
         */
        private const val STAT_CALLBACK_PERIOD = 1000

        // List of mandatory application permissions.
        val MANDATORY_PERMISSIONS = getPermissions()

        /**
         * Built once when the class loads. BLUETOOTH_CONNECT is added only on API 31 (S) and
         * later; every other entry is always present.
         */
        private fun getPermissions(): Array<String> {
            val permissions = mutableListOf<String>()
            permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
            permissions.add(Manifest.permission.RECORD_AUDIO)
            permissions.add(Manifest.permission.CAMERA)
            permissions.add(Manifest.permission.INTERNET)
            permissions.add(Manifest.permission.BLUETOOTH)
            permissions.add(Manifest.permission.ACCESS_WIFI_STATE)
            permissions.add(Manifest.permission.ACCESS_NETWORK_STATE)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            return permissions.toTypedArray()
        }


        /**
         * Returned as raw text; createRoomInfo treats only "true" as the caller.
         */
        fun isInitiator(intent: Intent): String? {
            return intent.getStringExtra("isInitiator")
        }


        fun getCallId(intent: Intent): String? {
            return intent.getStringExtra("callId")
        }
        // 被叫端ID
        private fun getCalleeId(intent: Intent): String? {
            return intent.getStringExtra("calleeId")
        }
        private fun getCallerId(intent: Intent): String? {
            return intent.getStringExtra("callerId")
        }


        // 只有被叫状态才有
        fun getRemoteSdp(intent: Intent): String? {
            // Null for the caller, who builds its own offer.
            return intent.getStringExtra("sdp")
        }

        fun getLaunchType(intent: Intent) : Int {
            // A missing extra falls back to the audio launch type.
            return intent.getIntExtra("launchType", LaunchType.AUDIO.type)
        }

        fun aa(){

        }
    }
}
