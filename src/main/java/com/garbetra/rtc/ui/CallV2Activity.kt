/*
 * Runs a single audio or video call screen. It rebuilds the call's room data from intent extras,
 * binds the signaling socket, asks for any missing permissions, and then creates the WebRTC peer
 * connection and the audio manager. Local SDP and ICE candidates from PeerConnectionClient go out
 * through SocketConnecter. Remote descriptions and candidates that arrive as SignalingEvents go
 * back into the same client. A preview fragment stays on screen until the DTLS connection is
 * reported, and is then replaced by the call fragment. Hang-up, call end, remote close, errors and
 * destruction all end in disconnect, which releases the call resources and finishes the task.
 */
package com.garbetra.rtc.ui

import com.garbetra.base.utils.systembar.ServiceUtils.isServiceRunning
import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.DialogInterface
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
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.garbetra.base.model.UserInfo
import com.garbetra.base.utils.canDrawOverlays
import com.garbetra.base.utils.message.generateChatSessionId
import com.garbetra.base.utils.systembar.ServiceUtils
import com.garbetra.base.utils.systembar.immersiveStatusBarOnlyByFlag
import com.garbetra.imlib.di.providers.moshi
import com.garbetra.imlib.enums.CallType
import com.garbetra.rtc.R
import com.garbetra.rtc.SocketConnecter
import com.garbetra.rtc.UnhandledExceptionHandler
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import com.garbetra.rtc.listener.LaunchType
import com.garbetra.rtc.listener.OnCallEvents
import com.garbetra.rtc.listener.SignalingEvents
import com.garbetra.rtc.model.RoomInfo
import com.garbetra.rtc.peer.PeerConnectionClient
import com.garbetra.rtc.service.FloatCallV2WindowService
import com.garbetra.rtc.timer.SpeakingTimer
import com.garbetra.rtc.ui.fragment.CallFragment
import com.garbetra.rtc.ui.fragment.CallPreviewFragment
import com.garbetra.rtc.vm.CallV2ViewModel
import com.squareup.moshi.Moshi

import java.util.ArrayList
import java.util.UUID
import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.Logging
import org.webrtc.NetworkMonitor
import org.webrtc.PeerConnectionFactory
import org.webrtc.RTCStatsReport
import org.webrtc.RendererCommon
import org.webrtc.SessionDescription
import org.webrtc.VideoCapturer
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

/**
 * Listens to the peer connection client, the call UI and the signaling socket at once, so every
 * part of a call reports back to this activity, and the activity alone owns the call state held in
 * the fields below.
 */
@Suppress("DEPRECATION")
class CallV2Activity
    : AppCompatActivity(),
    PeerConnectionClient.PeerConnectionEvents,
    OnCallEvents,
    SignalingEvents {

    // Created in onPermissionGranted and passed to PeerConnectionClient and to callers of
    // getEglBase; it stays null until permissions are granted.
    private var eglBase: EglBase? = null
    // True only between onStart and onStop, and cleared by disconnect; disconnectWithErrorMessage
    // reads it to decide whether an error dialog can still be shown.
    private var activityRunning = false
    // Saved in onCreate and put back in onDestroy, because the handler set in onCreate applies to
    // the whole process.
    private var previousExceptionHandler: Thread.UncaughtExceptionHandler? = null
    // Kept so onDestroy can unregister the same callback; it stays null if registration threw.
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    // Null before permissions are granted and again after disconnect, so each use goes through ?.
    // and calls made in those windows are skipped.
    private var peerConnectionClient: PeerConnectionClient? = null
    // Read only by disconnectWithErrorMessage, where true makes it skip the dialog and disconnect
    // at once.
    private var commandLineRun = false

    private var audioManager: AppRTCAudioManager? = null

    // Holds the state the activity publishes: the permission flag, the selected and available
    // audio devices, and the timer that SpeakingTimer is built on.
    val callV2ViewModel: CallV2ViewModel by viewModel()

    // Set in onCreate only after createRoomInfo succeeds, which is why onDestroy checks
    // isInitialized before destroying it.
    private lateinit var socketConnecter: SocketConnecter
    private lateinit var roomInfo: RoomInfo
    // Copied from roomInfo. It decides whether connectRoom creates an offer, and whether outgoing
    // SDP and ICE are tagged with Offer or Answer call types.
    private var isCaller = true

    private var logToast: Toast? = null
    // Set by the first reportError only. It makes callConnected bail out and makes disconnect
    // return RESULT_CANCELED.
    private var isError = false
    // Set in startCall, and every "delay=" log subtracts it; before startCall it is 0, so such a
    // delay would show the raw clock value.
    private var callStartedTimeMs: Long = 0

    // True from onConnected until onDisconnected. Together with isError it picks the activity
    // result in disconnect.
    var connected = false
    // Local copy of the microphone state; onToggleMic flips it only when a client exists.
    private var micEnabled = true
    // Added as the first fragment in onPermissionGranted. disconnect calls disconnect on both
    // fragments, so reaching it creates either lazy fragment that was not yet created.
    private val previewFragment: CallPreviewFragment by lazy {
        CallPreviewFragment()
    }

    private val callFragment: CallFragment by lazy {
        CallFragment()
    }

    // Built once in onPermissionGranted; connectRoom and onLocalDescription dereference it with
    // !!, so they must run only after that.
    private var peerConnectionParameters: PeerConnectionClient.PeerConnectionParameters? = null

    // Created on the first onConnected and released when the peer connection reports it closed.
    private var speakingTimer: SpeakingTimer? = null

    // Proxy VideoSinks for local and remote video and render
    // sinks set on them by the CallFragment.
    private val remoteSinks = ArrayList<VideoSink>()
    private val remoteProxyRenderer = ProxyVideoSink()
    // Given to createPeerConnection as the local sink. requestSink points it at a renderer, and
    // disconnect points it at null so later frames are dropped.
    private val localProxyVideoSink = ProxyVideoSink()
    // Created on the first bindFloatService and reused afterwards; it is unbound only while the
    // float service is running.
    private var videoServiceConnection: ServiceConnection? = null

    // Activity interfaces
    private val permissionsRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // A single denied permission opens the app's settings screen and returns without
            // starting the call. For example, {CAMERA=true, RECORD_AUDIO=false} opens settings,
            // and onPermissionGranted does not run from this result.
            for ((key, value) in it) {
                Log.w(TAG, "permissionsRequest >>> key:$key; value:$value")
                if (value.not()) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", packageName, null)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    return@registerForActivityResult
                }
            }
            onPermissionGranted()
        }
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back never simply leaves the call: with overlay permission the call shrinks to
                // the floating window, and otherwise a toast is shown and the screen stays.
                if (canDrawOverlays(this@CallV2Activity, false)) {
                    requestFloat()
                } else {
                    Toast.makeText(this@CallV2Activity, "请打开悬浮窗权限", Toast.LENGTH_SHORT).show()
                }
            }
        }

    companion object {
        /**
         * Period passed to enableStatsEvents once the call connects.
         */
        private const val STAT_CALLBACK_PERIOD = 1000
        const val TAG = "CallActivity"

        /**
         * Computed once when the companion object loads; getMissPermissions checks each entry
         * against the app's grants.
         */
        val MANDATORY_PERMISSIONS = getPermissions()

        private fun getPermissions(): Array<String> {
            val list = ArrayList<String>()
            list.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
            list.add(Manifest.permission.RECORD_AUDIO)
            list.add(Manifest.permission.CAMERA)
            list.add(Manifest.permission.INTERNET)
            list.add(Manifest.permission.BLUETOOTH)
            list.add(Manifest.permission.ACCESS_WIFI_STATE)
            list.add(Manifest.permission.ACCESS_NETWORK_STATE)
            // BLUETOOTH_CONNECT exists as a runtime permission only from Android 12 (API S), so it
            // is requested only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                list.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            return list.toTypedArray()
        }

        /**
         * These extras are read as strings; createRoomInfo treats only the exact value "true" as
         * initiator.
         */
        fun Intent.isInitiator(): String? = getStringExtra("isInitiator")
        fun Intent.getCallId(): String? = getStringExtra("callId")
        fun Intent.getRemoteSdp(): String? = getStringExtra("sdp")
        /**
         * If the extra is absent, launch type falls back to the audio type, so a call without it
         * is handled as audio everywhere it is compared against VIDEO.
         */
        fun Intent.getLaunchType(): Int = getIntExtra("launchType", LaunchType.AUDIO.type)
        /**
         * Used by the error dialog's OK button: it closes the dialog and then tears the call down
         * through disconnect.
         */
        private fun disconnectWithErrorMessageClick(this0: CallV2Activity, dialog: DialogInterface, id: Int) {
            dialog.cancel()
            this0.disconnect()
        }
    }

    // Used only by createRoomInfo to parse the two UserInfo JSON extras.
    private val moshi: Moshi = moshi()

    // Create UI controls
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This replaces the handler for the whole process, so onDestroy restores the previous one.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(UnhandledExceptionHandler(this))
        immersiveStatusBarOnlyByFlag(this)
        onBackPressedDispatcher
            .addCallback(onBackPressedCallback)
        // Missing or unparsable extras make createRoomInfo return null. The activity then finishes
        // before socketConnecter and roomInfo are set, and the rest of setup never runs.
        roomInfo = createRoomInfo() ?: run {
            finishAndRemoveTask()
            return
        }
        socketConnecter = SocketConnecter(roomInfo, this)
        isCaller = roomInfo.isCaller

        setContentView(R.layout.activity_call_v2)
        connected = false
        // lifecycleScope runs this on the main thread and cancels it on destroy, so a screen
        // closed during the delays never binds the socket or asks for permissions.
        lifecycleScope.launch {
            try {
                // The callback overrides nothing. If registration throws, the error is printed and
                // setup continues with networkCallback still null.
                val callback = object : ConnectivityManager.NetworkCallback() {}
                (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).registerNetworkCallback(
                    NetworkRequest.Builder().build(), callback
                )
                networkCallback = callback
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The two 500 ms waits put socket binding before the permission check; about one
            // second passes before call setup can begin.
            delay(500)
            socketConnecter.bindSocket(this@CallV2Activity)
            delay(500)
            // Both branches end in onPermissionGranted, which is the only way into call setup;
            // with missing permissions it runs only after the user grants all of them.
            getMissPermissions().run {
                if (this.isNotEmpty()) {
                    permissionsRequest.launch(this.toTypedArray())
                } else {
                    onPermissionGranted()
                }
            }
        }
    }

    private fun createRoomInfo(): RoomInfo? {
        // Three extras are required: isInitiator, plus loginUser and callUser, which must parse as
        // UserInfo JSON; if any is missing, the result is null. Any isInitiator value other than
        // "true" makes this side the callee.
        val isInitiator = (intent.isInitiator() ?: return null) == "true"

        val loginUserJsonAdapter = moshi.adapter(UserInfo::class.java)
        val loginUser = loginUserJsonAdapter.fromJson(intent.getStringExtra("loginUser") ?: return null) ?: return null

        val callUserJsonAdapter = moshi.adapter(UserInfo::class.java)
        val callUser = callUserJsonAdapter.fromJson(intent.getStringExtra("callUser") ?: return null) ?: return null

        // Without a callId extra, an id is made from the absolute hash of a random UUID. If that
        // hash is Int.MIN_VALUE, abs returns it unchanged, so the id string can be negative.
        val callId = intent.getCallId() ?: abs(UUID.randomUUID().hashCode()).toString()
        // For the caller, to equals fromUid; for the callee, it equals toUid. chatId is derived
        // from both uids.
        return RoomInfo(
            to = if (isInitiator) loginUser.uid else callUser.uid,
            fromUid = loginUser.uid,
            toUid = callUser.uid,
            launchType = intent.getLaunchType(),
            callId = callId,
            chatId = generateChatSessionId(loginUser.uid, callUser.uid),
            isCaller = isInitiator
        ).apply {
            this.loginUser = loginUser
            this.callUser = callUser
        }
    }

    // Each call binds with BIND_AUTO_CREATE, which starts the float service if needed. Once
    // connected, a binder of the service's type gets this activity registered as its call event
    // listener.
    private fun bindFloatService() {
        if (videoServiceConnection == null) {
            videoServiceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    if (service is FloatCallV2WindowService.MyBinder) {
                        service.service?.registerCallEvent(this@CallV2Activity)
                    }
                }

                override fun onServiceDisconnected(name: ComponentName?) {}
            }
        }
        val intent = Intent(this@CallV2Activity, FloatCallV2WindowService::class.java)
        bindService(intent, videoServiceConnection!!, BIND_AUTO_CREATE)
    }

    // Finds the running task whose base activity is this class, brings it forward, and unbinds
    // from the float window if that service is running. getRunningTasks is a deprecated API,
    // covered by the class-level Suppress.
    @Suppress("unused")
    fun moveTaskToFront() {
        (applicationContext.getSystemService(ACTIVITY_SERVICE) as? ActivityManager)?.also { activityManager ->
            activityManager.getRunningTasks(Int.MAX_VALUE)?.find {
                it.baseActivity?.className == CallV2Activity::class.java.name
            }?.run {
                activityManager.moveTaskToFront(this.id, ActivityManager.MOVE_TASK_NO_USER_ACTION)
                if (videoServiceConnection != null && this@CallV2Activity.isServiceRunning(FloatCallV2WindowService::class.java)) {
                    unbindService(videoServiceConnection!!)
                }
            }
        }
    }

    private fun onPermissionGranted() {
        // Order matters: EglBase must exist before PeerConnectionClient receives it, and the
        // factory must exist before startCall reaches createPeerConnection.
        eglBase = EglBase.create()
        supportFragmentManager.beginTransaction().add(R.id.fl_call_fragment_container, previewFragment).commitAllowingStateLoss()
        // Of these positional values, only videoCallEnabled (in connectRoom) and videoMaxBitrate
        // (in onLocalDescription) are read by name in this class.
        peerConnectionParameters = PeerConnectionClient.PeerConnectionParameters(
            true, false, false, 0, 0, 30,
            1700, "VP8", true, true,
            32, "OPUS", true, false, false,
            true, false, false,
            false, false, true
        )
        callV2ViewModel.onPermissionGranted.update { true }
        // The call fragment receives the same extras the activity was started with.
        callFragment.arguments = intent.extras
        peerConnectionClient = PeerConnectionClient(
            applicationContext, eglBase, peerConnectionParameters!!, roomInfo, this@CallV2Activity
        )
        val options = PeerConnectionFactory.Options()
        peerConnectionClient?.createPeerConnectionFactory(options)
        startCall()
    }

    private fun getMissPermissions(): List<String> {
        val requestPermissionsList = mutableListOf<String>()
        for (permission in MANDATORY_PERMISSIONS) {
            // INTERNET, ACCESS_WIFI_STATE and similar normal permissions are granted at install,
            // so usually only the runtime ones such as camera and microphone come back as missing.
            if (this.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionsList.add(permission)
            }
        }
        return requestPermissionsList
    }

    override fun onStart() {
        super.onStart()
        // On the first onStart, the client does not exist yet, so this call is skipped; it matters
        // when the screen comes back from the background.
        activityRunning = true
        peerConnectionClient?.startVideoSource()
    }

    override fun onStop() {
        super.onStop()
        activityRunning = false
        peerConnectionClient?.stopVideoSource()
    }

    override fun onDestroy() {
        // The handler is restored first, so an exception thrown during the teardown below goes to
        // the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler)
        networkCallback?.let {
            (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
            networkCallback = null
        }
        // If disconnect already ran, the nulled client and audio manager make this second pass
        // skip closing them again.
        disconnect()
        logToast?.cancel()
        activityRunning = false
        // Not set when onCreate finished early because of missing room data.
        if (::socketConnecter.isInitialized) {
            socketConnecter.destory(this)
        }
        super.onDestroy()
    }

    // CallFragment.OnCallEvents interface implementation.
    override fun onCallHangUp() {
        // The message type depends on role and launch type. For example, a caller in a video call
        // sends VideoOffer, and a callee in an audio call sends AudioAnswer.
        if (roomInfo.isCaller) {
            Log.d(TAG, "cancel call")
        } else {
            Log.d(TAG, "refuse call")
        }
        // disconnect finishes the activity, but onDestroy, which destroys socketConnecter, runs
        // later, so the hang-up below is still sent through a live connecter.
        disconnect()

        val type = if (roomInfo.isCaller) {
            if (roomInfo.launchType == LaunchType.VIDEO.type) {
                CallType.VideoOffer
            } else {
                CallType.AudioOffer
            }
        } else {
            if (roomInfo.launchType == LaunchType.VIDEO.type) {
                CallType.VideoAnswer
            } else {
                CallType.AudioAnswer
            }
        }

        socketConnecter.sendCallHandUp(roomInfo, type.value)
    }

    override fun onCallAccept() {
        // On the callee side, the caller's offer arrives as the sdp extra and is applied as OFFER;
        // the resulting local description is sent from onLocalDescription. An absent or empty
        // extra means accepting does nothing here.
        val sdp = intent.getRemoteSdp()
        if (sdp.isNullOrEmpty().not()) {
            peerConnectionClient?.setRemoteDescription(SessionDescription(SessionDescription.Type.OFFER, sdp))
            logAndToast("Creating ANSWER...")
        }
    }

    override fun onCameraSwitch() {
        peerConnectionClient?.switchCamera()
    }

    override fun onCaptureFormatChange(width: Int, height: Int, framerate: Int) {
        peerConnectionClient?.changeCaptureFormat(width, height, framerate)
    }

    // Returns the current state in every case; with no client, the state is not flipped.
    override fun onToggleMic(): Boolean {
        if (peerConnectionClient != null) {
            micEnabled = !micEnabled
            peerConnectionClient?.setAudioEnabled(micEnabled)
        }
        return micEnabled
    }

    // Reads the local video state and applies the opposite. With no client the read gives false,
    // so it returns true while nothing changes.
    override fun onToggleVideo(): Boolean {
        val videoEnable = peerConnectionClient?.getVideoEnable(true) ?: false
        peerConnectionClient?.setVideoEnabled(true, !videoEnable)
        return !videoEnable
    }

    // A ring timeout ends the call exactly as a user hang-up does, with the same signaling
    // message.
    override fun onRingTimeOut() {
        logAndToast(
            "DTLS disconnected onRingTimeOut, delay=" + (System.currentTimeMillis() - callStartedTimeMs) + "ms"
        )
        onCallHangUp()
    }

    override fun onCallEnd() {
        logAndToast("DTLS disconnected onCallEnd")
        // Same teardown and type choice as onCallHangUp, but it sends sendCallEnd instead of a
        // hang-up.
        disconnect()

        val type = if (roomInfo.isCaller) {
            if (roomInfo.launchType == LaunchType.VIDEO.type) {
                CallType.VideoOffer
            } else {
                CallType.AudioOffer
            }
        } else {
            if (roomInfo.launchType == LaunchType.VIDEO.type) {
                CallType.VideoAnswer
            } else {
                CallType.AudioAnswer
            }
        }

        socketConnecter.sendCallEnd(roomInfo, type.value)
    }

    override fun requestSink(videoSink: VideoSink, isLocal: Boolean) {
        // Only one local renderer is kept, and a new one replaces the old. Remote sinks pile up in
        // remoteSinks, the list given to createPeerConnection, without any duplicate check.
        if (isLocal) {
            localProxyVideoSink.setTarget(videoSink)
        } else {
            remoteSinks.add(videoSink)
            peerConnectionClient?.notifyRemoteSink()
        }
    }

    override fun requestAudioDevice(audioDevice: AppRTCAudioManager.AudioDevice) {
        Log.d(TAG, "request select AudioDevice $audioDevice")
        audioManager?.selectAudioDevice(audioDevice)
        // Choosing any device also turns remote audio back on, undoing requestRemoteMute.
        peerConnectionClient?.setRemoteAudioEnable(true)
    }

    override fun requestRemoteMute() {
        // Recording NONE in the view model lets callConnected re-apply the mute once the call
        // connects.
        callV2ViewModel.audioDevicesChanged.update { AppRTCAudioManager.AudioDevice.NONE }
        peerConnectionClient?.setRemoteAudioEnable(false)
    }

    // Util functions
    override fun getEglBase(): EglBase? {
        return eglBase
    }

    override fun getRoomInfo(): RoomInfo {
        return roomInfo
    }

    // The task moves to the back without finishing, so the call keeps running behind the floating
    // window.
    override fun requestFloat() {
        if (canDrawOverlays(this, true)) {
            bindFloatService()
            moveTaskToBack(true)
        }
    }

    // Should be called from UI thread
    private fun callConnected() {
        // Runs on the UI thread from onConnected. It switches to the call fragment, starts stats,
        // and re-applies a mute chosen before the connection came up.
        val delta = System.currentTimeMillis() - callStartedTimeMs
        Log.i(TAG, "Call connected: delay=" + delta + "ms")
        if (peerConnectionClient == null || isError) {
            Log.w(TAG, "Call is connected in closed or error state")
            return
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_call_fragment_container, callFragment).commitAllowingStateLoss()

        // Enable statistics callback.
        peerConnectionClient?.enableStatsEvents(true, STAT_CALLBACK_PERIOD)

        if (callV2ViewModel.audioDevicesChanged.value == AppRTCAudioManager.AudioDevice.NONE) {
            requestRemoteMute()
        }
    }

    // This method is called when the audio manager reports audio device change,
    // e.g. from wired headset to speakerphone.
    private fun onAudioManagerDevicesChanged(
        device: AppRTCAudioManager.AudioDevice,
        availableDevices: Set<AppRTCAudioManager.AudioDevice>
    ) {
        Log.d(TAG, "onAudioManagerDevicesChanged: $availableDevices, " + "selected: $device")
        Log.d(TAG, "callV2ViewModel: $callV2ViewModel")

        // The set of devices is published before the selected device.
        callV2ViewModel.emitAvailableDevices(availableDevices)
        callV2ViewModel.audioDevicesChanged.update { device }
    }

    private fun startCall() {
        callStartedTimeMs = System.currentTimeMillis()
        // Start room connection.
        // Create and audio manager that will take care of audio routing,
        // audio modes, audio device enumeration etc.
        audioManager = AppRTCAudioManager.create(applicationContext)
        // Store existing audio settings and change audio mode to
        // MODE_IN_COMMUNICATION for best possible VoIP performance.
        Log.d(TAG, "Starting the audio manager...")
        // The listener runs again each time the set of available devices changes, and each run
        // forwards the new state to the view model.
        audioManager?.start { device, availableDevices ->
            // This method will be called each time the number of available audio
            // devices has changed.
            onAudioManagerDevicesChanged(device, availableDevices)
        }
        // Speakerphone is set as the default after start, and then the peer connection is created.
        audioManager?.setDefaultAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE)
        connectRoom()
    }

    private fun connectRoom() {
        logAndToast("Creating peer connection, delay=" + (System.currentTimeMillis() - callStartedTimeMs) + "ms")
        // A camera failure inside createVideoCapturer reports an error and returns null, yet the
        // peer connection is still created with a null capturer.
        val videoCapturer = if (peerConnectionParameters!!.videoCallEnabled) createVideoCapturer() else null
        peerConnectionClient?.createPeerConnection(localProxyVideoSink, remoteSinks, videoCapturer)
        // Only the caller creates an offer. The callee waits for an offer from onCallAccept or
        // onRemoteDescription.
        if (isCaller) {
            logAndToast("Creating OFFER...")
            // Create offer. Offer SDP will be sent to answering client in
            // PeerConnectionEvents.onLocalDescription event.
            peerConnectionClient?.createOffer()
        }
    }

    override fun onLocalDescription(desc: SessionDescription?) {
        // Measured on the callback's own thread before posting, so it reflects when the
        // description was produced.
        val delta = System.currentTimeMillis() - callStartedTimeMs
        runOnUiThread {
            logAndToast("Sending " + desc?.type + ", delay=" + delta + "ms, isCaller=" + isCaller)
            lifecycleScope.launch {
                // A null description skips only the send; the bitrate step below still runs.
                desc ?: return@launch
                if (isCaller) {
                    socketConnecter.sendCallOffer(
                        roomInfo, if (roomInfo.launchType == LaunchType.VIDEO.type) {
                            CallType.VideoOffer.value
                        } else {
                            CallType.AudioOffer.value
                        }, desc
                    )
                } else {
                    socketConnecter.sendCallAnswer(
                        roomInfo, if (roomInfo.launchType == LaunchType.VIDEO.type) {
                            CallType.VideoAnswer.value
                        } else {
                            CallType.AudioAnswer.value
                        }, desc
                    )
                }
            }
            // The limit is applied after each local description, and only when it is positive.
            if (peerConnectionParameters!!.videoMaxBitrate > 0) {
                Log.d(TAG, "Set video maximum bitrate: " + peerConnectionParameters!!.videoMaxBitrate)
                peerConnectionClient?.setVideoMaxBitrate(peerConnectionParameters!!.videoMaxBitrate)
            }
        }
    }

    override fun onIceCandidate(candidate: IceCandidate?) {
        runOnUiThread {
            // The same role and launch-type mapping as the SDP messages tags each candidate; a
            // null candidate is dropped.
            candidate ?: return@runOnUiThread
            if (isCaller) {
                socketConnecter.sendCallIce(
                    roomInfo, if (roomInfo.launchType == LaunchType.VIDEO.type) {
                        CallType.VideoOffer.value
                    } else {
                        CallType.AudioOffer.value
                    }, candidate
                )
            } else {
                socketConnecter.sendCallIce(
                    roomInfo, if (roomInfo.launchType == LaunchType.VIDEO.type) {
                        CallType.VideoAnswer.value
                    } else {
                        CallType.AudioAnswer.value
                    }, candidate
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

    override fun onConnected() {
        val delta = System.currentTimeMillis() - callStartedTimeMs
        runOnUiThread {
            logAndToast("DTLS connected, delay=" + delta + "ms")
            // The timer is created only once, even if onConnected fires again after a reconnect.
            if (speakingTimer == null) {
                speakingTimer = SpeakingTimer(callV2ViewModel).apply { start() }
            }
            connected = true
            callConnected()
        }
    }

    override fun onDisconnected() {
        runOnUiThread {
            // A DTLS disconnect ends the whole call instead of waiting for it to recover.
            logAndToast("DTLS disconnected")
            connected = false
            disconnect()
        }
    }

    override fun onPeerConnectionClosed() {
        runOnUiThread {
            // Released on the UI thread and set to null, so a later onConnected would build a new
            // timer.
            speakingTimer?.release()
            speakingTimer = null
        }
    }

    override fun onPeerConnectionStatsReady(report: RTCStatsReport?) {
    }

    override fun onDataChannel(message: String) {
        runOnUiThread {
            try {
                // The message is JSON with optional booleans about the remote side. For example,
                // {"videoEnable":false} updates the fragment and turns remote video off on the
                // client if it is on. Missing keys or non-boolean values are ignored, and bad JSON
                // is printed.
                val data = JSONObject(message)
                (data.opt("audioEnable") as? Boolean).let {
                    if (it != null) callFragment.updateAudioEnable(false, it)
                }
                (data.opt("videoEnable") as? Boolean).let {
                    if (it != null) {
                        callFragment.updateVideoEnable(false, it)
                        // Passing false selects the other side's video, while onToggleVideo passes
                        // true for its own video.
                        if (peerConnectionClient?.getVideoEnable(false) != it) {
                            peerConnectionClient?.setVideoEnabled(false, it)
                        }
                    }
                }
                (data.opt("isFront") as? Boolean).let {
                    if (null != it) callFragment.updateCameraDirection(false, it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPeerConnectionError(description: String?) {
        // A null description is ignored and does not end the call.
        description?.let { reportError(it) }
    }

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

    private fun createCameraCapturer(enumerator: CameraEnumerator): VideoCapturer? {
        val deviceNames = enumerator.deviceNames

        // First, try to find front facing camera
        Logging.d(TAG, "Looking for front facing cameras.")
        // Front cameras are tried first and then all the others. The first capturer created wins,
        // and null means no camera could be opened.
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

    // Log |msg| and cancel any pending toast.
    private fun logAndToast(msg: String) {
        // Only logs; the toast line only cancels a toast held in logToast and never shows a new
        // one.
        Log.d(TAG, msg)
        logToast?.cancel()
    }

    private fun reportError(description: String) {
        runOnUiThread {
            // Only the first error reaches the user; later ones are ignored because isError is
            // already set.
            if (!isError) {
                isError = true
                disconnectWithErrorMessage(description)
            }
        }
    }

    private fun disconnectWithErrorMessage(errorMessage: String) {
        // With no visible screen, there is no dialog and the call is disconnected at once.
        // Otherwise a non-cancelable dialog waits for OK before disconnecting.
        if (commandLineRun || !activityRunning) {
            Log.e(TAG, "Critical error: $errorMessage")
            disconnect()
        } else {
            AlertDialog.Builder(this)
                .setMessage(errorMessage)
                .setCancelable(false)
                .setNeutralButton(android.R.string.ok) { dialog, id ->
                    disconnectWithErrorMessageClick(this, dialog, id)
                }
                .create()
                .show()
        }
    }

    // Disconnect from remote resources, dispose of local resources, and exit.
    private fun disconnect() {
        // Sinks are detached before the client closes, so no frame reaches a renderer that is
        // being torn down.
        activityRunning = false
        NetworkMonitor.getInstance().stopMonitoring()
        remoteProxyRenderer.setTarget(null)
        localProxyVideoSink.setTarget(null)
        previewFragment.disconnect()
        callFragment.disconnect()
        if (peerConnectionClient != null) {
            peerConnectionClient!!.close()
            peerConnectionClient = null
        }
        if (audioManager != null) {
            // Stopping the audio manager here is paired with the start in startCall.
            audioManager!!.stop()
            audioManager = null
        }
        // RESULT_OK only when the call reached DTLS connected and no error was reported.
        if (connected && !isError) {
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_CANCELED)
        }

        // Unbinding a connection that is not bound throws IllegalArgumentException, so it is
        // unbound only while the float service is running.
        if (videoServiceConnection != null && this@CallV2Activity.isServiceRunning(FloatCallV2WindowService::class.java)) {
            unbindService(videoServiceConnection!!)
        }
        finishAndRemoveTask()
    }

    override fun onRemoteDescription(sdp: SessionDescription) {
        val delta = System.currentTimeMillis() - callStartedTimeMs
        logAndToast("Received remote " + sdp.type + ", delay=" + delta + "ms")
        // Passed to the client on the calling thread, without posting to the UI thread.
        peerConnectionClient?.setRemoteDescription(sdp)
    }

    override fun onRemoteIceCandidate(candidate: IceCandidate) {
        lifecycleScope.launch(Dispatchers.Main) {
        }
        // Each remote candidate goes straight to the client, on the thread that delivered it.
        val delta = System.currentTimeMillis() - callStartedTimeMs
        logAndToast("Received remote Candidate=$candidate, delay=${delta}ms")
        peerConnectionClient?.addRemoteIceCandidate(candidate)
    }

    override fun onRemoteIceCandidatesRemoved(candidates: Array<IceCandidate>?) {
    }

    override fun onRemoteClose() {
        val delta = System.currentTimeMillis() - callStartedTimeMs
        logAndToast("Received close event, delay=${delta}ms")
        // Posting to Main keeps disconnect on the UI thread, whatever thread delivers the close
        // event.
        lifecycleScope.launch(Dispatchers.Main) {
            disconnect()
        }
    }

    override fun onRemoteNeedRetryOffer() {
        if (isCaller && !connected && peerConnectionClient?.localDescription != null) {
            // Requires the signaling connection to be initialized.
            socketConnecter
        }
    }

    override fun onChannelClose() {
    }

    override fun onChannelError(description: String?) {
    }

    override fun onVideoScalingSwitch(scalingType: RendererCommon.ScalingType?) {
    }

    // Exposes the state last set by onToggleMic.
    fun getMicEnable(): Boolean = micEnabled

    // Proxy VideoSink that can be updated from the UI thread.
    private class ProxyVideoSink : VideoSink {
        private var target: VideoSink? = null

        /**
         * onFrame and setTarget lock the same sink, so setTarget(null) waits for a frame in
         * progress, and every later frame is dropped.
         */
        @Synchronized
        override fun onFrame(frame: VideoFrame) {
            if (target == null) {
                Logging.d(TAG, "Dropping frame in proxy because target is null.")
                return
            }
            target?.onFrame(frame)
        }

        @Synchronized
        fun setTarget(target: VideoSink?) {
            this.target = target
        }
    }
}
