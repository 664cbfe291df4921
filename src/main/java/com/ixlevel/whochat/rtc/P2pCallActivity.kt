/*
 * Runs a one-to-one WebRTC audio or video call screen. Setup reads the two users as JSON extras
 * into a RoomInfo, creates a Session bound to the shared RtcSignClient, and shows the preview
 * layout. Once every needed permission is granted, it starts local media, audio routing and the
 * preview renderer, and sends an offer only when this side is the caller. The Session must be
 * assigned before either lazy controller is first read, because both capture it when they inflate
 * their stub. showCallUi swaps the preview for the call layout, remote peer state arrives as JSON
 * channel messages, and a floating-window service is bound only while the user leaves the screen.
 */
package com.ixlevel.whochat.rtc

import com.garbetra.rtc.model.AudioTypeBean

import com.garbetra.base.utils.systembar.ServiceUtils.isServiceRunning
import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import ui.base.BindingActivity
import app.call.CallTimer
import app.call.LocalParticipant
import app.call.RoomInfo
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.enums.LaunchType
import com.squareup.moshi.Moshi
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.ActivityP2pCallBinding
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import com.ixlevel.whochat.rtc.service.FloatVideoWindowService
import java.util.UUID
import kotlinx.coroutines.launch
import app.notify.NotificationHelper
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import org.webrtc.EglBase
import org.webrtc.MediaStream
import app.permission2.checkOverlayPermission
import com.garbetra.imcore.message.MessageUtils
import util.RtcInitializer
import com.garbetra.base.utils.systembar.ServiceUtils
class P2pCallActivity : BindingActivity<ActivityP2pCallBinding>(ActivityP2pCallBinding::inflate) {

    /**
     * Resolved lazily from Koin; buildRoomInfo uses it to parse the user JSON extras.
     */
    private val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)

    /**
     * On Android 12 (S) and newer, BLUETOOTH_CONNECT is also checked; only the entries not yet
     * granted are requested.
     */
    private val permissions: Array<String> = buildList {
        add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
        add(Manifest.permission.RECORD_AUDIO)
        add(Manifest.permission.CAMERA)
        add(Manifest.permission.INTERNET)
        add(Manifest.permission.BLUETOOTH)
        add(Manifest.permission.ACCESS_WIFI_STATE)
        add(Manifest.permission.ACCESS_NETWORK_STATE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            add(Manifest.permission.BLUETOOTH_CONNECT)
        }
    }.toTypedArray()

    /**
     * Registered while the activity is being constructed, as the result API requires; the grant
     * map is passed to onPermissionsResult.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
        ::onPermissionsResult)

    /**
     * Inflating the stub on first access captures session, so reading this before setupSession has
     * run throws for the uninitialized lateinit.
     */
    private val previewController by lazy {
        val view = binding.stubTwo.inflate()
        PreviewController(this@P2pCallActivity, session, view)
    }

    private val callController by lazy {
        val view = binding.stubOne.inflate()
        CallController(this@P2pCallActivity, session, view)
    }

    /**
     * Copied from roomInfo.isCaller in setupViews; startSignaling creates an offer only when it is
     * true.
     */
    private var startOnConnect: Boolean = true
    private val signClient: RtcSignClient = RtcSignClient.instance

    private var serviceConnection: ServiceConnection? = null
    private var floatService: FloatVideoWindowService? = null

    private lateinit var roomInfo: RoomInfo
    private var audioManager: AppRTCAudioManager? = null
    private lateinit var session: Session

    private var callTimer: CallTimer? = null


    /**
     * The connection object is created once and reused, so the later unbindService calls in
     * onResume, bringToFront and onDestroy pass the same instance that was bound. BIND_AUTO_CREATE
     * starts the service if it is not running. A binder that is not a LocalBinder leaves
     * floatService null, so attachActivity is skipped.
     */
    private fun bindFloatService() {

        if (serviceConnection == null) {
            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(
                    name: ComponentName?,
                    service: IBinder?
                ) {
                    val binder = service as? FloatVideoWindowService.LocalBinder
                    floatService = binder?.service
                    floatService?.attachActivity(this@P2pCallActivity, session)
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    floatService = null
                }
            }
        }

        val bind = Intent(this@P2pCallActivity, FloatVideoWindowService::class.java)
        //bind服务
        bindService(bind, serviceConnection!!, Context.BIND_AUTO_CREATE)

    }

    /**
     * Keeps only the permissions whose check does not return PERMISSION_GRANTED; an empty result
     * means the call can start at once.
     */
    private fun getMissingPermissions(): List<String> {
        return permissions.filterNot { perm ->
            val result = checkCallingOrSelfPermission(perm)
            return@filterNot result == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun setupFloatButton() {
        binding.imageView.setOnClickListener(::onFloatButtonClick)
    }

    private fun onFloatButtonClick(view: View) {
        // Only when the overlay check passes is the service bound and the whole task sent to the
        // background, leaving the floating window as the visible call UI.
        if (checkOverlayPermission(this, true)) {
            bindFloatService()
            moveTaskToBack(true)
        }
    }

    companion object {

        fun Intent.getCallId(): String? = getStringExtra("callId")

        /**
         * Defaults to LaunchType.AUDIO.type when the extra is absent.
         */
        fun Intent.getLaunchType(): Int = getIntExtra("launchType", LaunchType.AUDIO.type)

        /**
         * The initiator flag travels as a string; buildRoomInfo treats only the exact text "true"
         * as caller.
         */
        fun Intent.getInitiator(): String? = getStringExtra("isInitiator")

    }


    /** The call notification's answer button brings this screen back and answers the call. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The safe call makes this a no-op when no actionOne view is in the current layout.
        if (intent.getBooleanExtra("accept", false)) findViewById<View>(R.id.actionOne)?.performClick()
    }

    override fun setupViews() {
        RtcInitializer.init(this) // 初始化
        NotificationHelper.cancelNotification() // 取消通知
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // preview界面不锁屏
        // A missing or unparsable extra ends setup here, because `return finish()` returns Unit
        // and skips every later step.
        roomInfo = buildRoomInfo() ?: return finish()
        startOnConnect = roomInfo.isCaller
        setupSession()
        // Reading callController first inflates stubOne, then the preview stub is inflated and
        // shown.
        callController.setViewVisibility(View.GONE)
        previewController.setRootVisibility(View.VISIBLE)
        setupFloatButton()
        val perms = getMissingPermissions()
        if (perms.isNotEmpty()) {
            permissionLauncher.launch(perms.toTypedArray())
        } else {
            startCall()
        }
    }

    /**
     * Local media and its peer connection come first, then audio routing and the preview renderer,
     * so a caller's offer is created only after local tracks exist.
     */
    private fun startCall() {
        setupMediaStream()
        setupAudioRoute()
        setupPreviewRenderer()
        startSignaling()
    }


    private fun setupAudioRoute() {
        audioManager = AppRTCAudioManager.create(applicationContext)
        audioManager?.setAudioDevicesChangeListener(::onAudioDevicesChanged)
        // Speakerphone is the starting route; later device changes are forwarded through
        // onAudioDevicesChanged.
        audioManager?.setDefaultAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE)
    }

    private fun startSignaling() {
        if (startOnConnect) {
            session.createOffer()
        }
    }

    private fun setupPreviewRenderer() {
        previewController.initRenderer()
    }

    private fun setupMediaStream() {
        // The participant is not stored; its peer connection is taken from the session before
        // startMedia runs.
        LocalParticipant("local", session, applicationContext).apply {
            this.peerConnection = this@P2pCallActivity.session.createLocalPeerConnection()
            this.startMedia()
        }
    }

    /**
     * 创建会话并绑定信令客户端
     */
    private fun setupSession() {
        // 创建EGL上下文
        val eglBase = EglBase.create()
        // 初始化会话
        session = Session(this, roomInfo, signClient, eglBase)
        // 绑定信令客户端
        RtcSignClient.instance.bind(this, session)
    }

    /**
     * 显示通话状态的布局
     */
    fun showCallUi() {
        // The swap runs only while session.isConnected is false. The null check keeps a single
        // CallTimer across repeated calls. The video track is detached from the preview before the
        // same peer wrapper's stream is attached to the call layout.
        if (!session.isConnected) {
            if (callTimer == null) {
                callTimer = CallTimer(session)
                callTimer?.start()
            }
            previewController.detachVideoTrack(session.peerWrapper?.videoTrack)
            previewController.setRootVisibility(View.GONE)
            callController.addLocalStream(session.peerWrapper?.mediaStream)
            callController.setViewVisibility(View.VISIBLE)
            callController.syncTrackStates()
            //连接成功
           floatService?.onViewConnected()
        }
    }

    fun onPreviewStopped() {
    }

    fun onCallStopped() {
    }


    private fun onAudioDevicesChanged(
        device: AppRTCAudioManager.AudioDevice,
        devices: Set<AppRTCAudioManager.AudioDevice>
    ) {
        // 将选定的音频设备和可用音频设备再传递给UI
        session.peerWrapper?.audioDevice?.tryEmit(device)
        // The available devices are copied into a new HashSet before emitting, so the flow does
        // not hold the set the audio manager passed in.
        session.peerWrapper?.audioDevices?.tryEmit(HashSet<AppRTCAudioManager.AudioDevice?>(devices))
    }

    fun releaseResources() {
        // 释放预览视图
        previewController.releaseRenderer()
        // 释放通话布局
        callController.releaseLayout()
        // 停止媒体辅助类
        callTimer?.stop()
        // Clearing the timer lets a later showCallUi create a fresh one.
        callTimer = null
    }

    private fun buildRoomInfo(): RoomInfo? {
        // A missing isInitiator extra returns null; any text other than "true" makes this side the
        // callee.
        val isCaller = intent.getInitiator()?.let { typeStr ->
            return@let typeStr == "true"
        } ?: return null
        val loginAdapter = moshi.adapter(UserInfo::class.java)
        val loginStr = intent.getStringExtra("loginUser") ?: return null
        val loginUser = loginAdapter.fromJson(loginStr) ?: return null
        val callAdapter = moshi.adapter(UserInfo::class.java)
        val callStr = intent.getStringExtra("callUser") ?: return null
        val callUser = callAdapter.fromJson(callStr) ?: return null
        // Without a callId extra, a random UUID's hash is made non-negative and turned into a
        // string.
        val callId = intent.getCallId() ?: Math.abs(UUID.randomUUID().hashCode()).toString()
        val loginId = loginUser.uid
        val callingId = callUser.uid
        // The owner is whoever started the call: the logged-in user for the caller, the other user
        // for the callee.
        val ownerId = if (isCaller) loginId else callingId
        // 通话类型，语音或视频
        val launchType = intent.getLaunchType()
        // The chat session id is derived from both user ids through MessageUtils.
        val sessionId = MessageUtils.generateChatSessionId(loginId, callingId)
        return RoomInfo(ownerId, loginId, callingId, launchType, callId, sessionId, isCaller).apply {
            this.localUser = loginUser
            this.remoteUser = callUser
        }
    }

    /**
     * 将当前Activity移动到栈顶
     */
    fun bringToFront() {
        // This searches the running tasks for one whose base activity is this class and brings it
        // forward without treating the move as user navigation. If the system service, the task
        // list or a matching task is missing, the method returns before doing anything else.
        val am = applicationContext.getSystemService(ACTIVITY_SERVICE) as? ActivityManager ?: return
        val list: List<ActivityManager.RunningTaskInfo> = am.getRunningTasks(Int.MAX_VALUE) ?: return
        val taskInfo = list.firstOrNull { task ->
            return@firstOrNull task.baseActivity?.className == P2pCallActivity::class.java.name
        } ?: return
        am.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_NO_USER_ACTION)
        // When the float service is running, it is unbound now that the full screen is back.
        if (serviceConnection != null && this.isServiceRunning(FloatVideoWindowService::class.java)){
            unbindService(serviceConnection!!)
            }
        binding.stubOne.rootView.postInvalidate()
    }

    override fun setupListeners() {
    }

    override fun onDestroy() {
        // Unbinding a connection that is not currently bound throws IllegalArgumentException,
        // which is ignored here.
        serviceConnection?.let {
            try {
                unbindService(it)
            } catch (e: IllegalArgumentException) {
                // Not bound at this point.
            }
        }
        super.onDestroy()
        floatService = null
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the foreground unbinds the floating-window service if it is still
        // running.
        if (serviceConnection != null && this@P2pCallActivity.isServiceRunning(FloatVideoWindowService::class.java)){
            unbindService(serviceConnection!!)
        }
    }

    /**
     * 收到对方的media stream，触发回调
     */
    fun onRemoteStreamAdded(stream: MediaStream?) {
        callController.addRemoteStream(stream)
    }

    /**
     * 收到对方的音视频状态信息
     * @param message json data string like {"uid":123456,"audioEnable":true/false,"videoEnable":true/false,"isFront":true/false}
     */
    fun onChannelMessageReceive(message: String) {
        // Parsing runs in the lifecycle scope, so it is cancelled with the activity. Only real
        // JSON booleans are applied: {"uid":5,"audioEnable":false} mutes participant "5", while
        // "audioEnable":"false" is a string and is skipped. Malformed JSON is caught and printed.
        lifecycleScope.launch {
            try {
                val json = JSONObject(message)
                val uid = json.optString("uid")
                (json.opt("audioEnable") as? Boolean)?.let {
                    callController.setParticipantMuted(uid, it)
                }
                (json.opt("videoEnable") as? Boolean)?.let {
                    callController.setParticipantVideoOff(uid, it)
                }
                (json.opt("isFront") as? Boolean)?.let {
                    callController.setCameraDirection(uid, it)
                }
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * 选择声道
     */
    fun selectAudioRoute(audioTyp: AudioTypeBean.AudioChooseType) {

        // Every route except Mute marks the peer wrapper ready before selecting its device. Mute
        // clears that flag, selects NONE and emits NONE to audioDevice itself. Any other choice
        // does nothing.
        when (audioTyp) {
            AudioTypeBean.AudioChooseType.Headset -> {
                session.peerWrapper?.setReady(true)
                audioManager?.selectAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)
            }

            AudioTypeBean.AudioChooseType.Speaker -> {
                session.peerWrapper?.setReady(true)
                audioManager?.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE)
            }

            AudioTypeBean.AudioChooseType.Bluetooth -> {
                session.peerWrapper?.setReady(true)
                audioManager?.selectAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH)
            }

            AudioTypeBean.AudioChooseType.Ear -> {
                session.peerWrapper?.setReady(true)
                audioManager?.selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE)
            }

            AudioTypeBean.AudioChooseType.Mute -> {
                session.peerWrapper?.setReady(false)
                audioManager?.selectAudioDevice(AppRTCAudioManager.AudioDevice.NONE)
                session.peerWrapper?.audioDevice?.tryEmit(AppRTCAudioManager.AudioDevice.NONE)
            }
            else -> {

            }
        }
    }

    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        // all() stops at the first denied entry, so entries after it are not logged. An empty map
        // counts as all granted and starts the call.
        val ok = permissions.all { (key, value) ->
            Log.w("P2pCallActivity", "permissionsRequest >>> key:$key; value:$value")
            value
        }
        if (ok) {
            startCall()
        } else {
            // On any denial the call does not start; instead, this app's system settings page
            // opens in a new task so the user can grant the permissions.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    fun dismissPreview() {
        // Delegates to the preview controller's sendOffer.
        previewController.sendOffer()
    }

}
