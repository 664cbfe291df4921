/*
 * Keeps the client-side state of one meeting's audio and video call and drives Tencent TRTC for
 * it. When created, the session registers on the global RoomEventCenter; each event is handled in
 * a main-thread coroutine that updates the meeting model's user map, user list and per-user
 * status, and starts or stops calling and volume animations. TRTC callbacks are turned into center
 * events by the nested listener, so they come back into the same handler. enterRoom must run
 * first, because it creates the engine; until then, and again after release, every media method is
 * a no-op. release tears down the engine, unregisters from the center and cancels the scope, after
 * which the session cannot be reused.
 */
package com.ixlevel.whochat.rtcroom

import com.ixlevel.whochat.rtcroom.MeetingEngineManager.Companion.forEachObserver
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import app.meeting.MeetingInfo
import app.meeting.MeetingUserEntity
import app.rtc.effect.MeetingTimerEffect
import app.rtc.effect.RoomWindowManager
import app.rtc.effect.VoiceEffectManager
import com.ixlevel.whochat.data.network.response.RTCUserSignResp
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.rtcroom.RoomEventCenter.RoomEngineEvent
import com.ixlevel.whochat.rtcroom.effect.CallingEffectManager
import com.ixlevel.whochat.rtcroom.model.AudioRoute
import com.ixlevel.whochat.rtcroom.model.RtcUserStatus
import com.tencent.liteav.beauty.TXBeautyManager
import com.tencent.liteav.device.TXDeviceManager
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * RTC 通话会话实例
 */
class MeetingSession(val meetingModel: MeetingInfo) : RoomEventCenter.RoomEventListener {

    /**
     * Null until enterRoom runs initTrtc, and null again after release; every engine call below
     * uses a safe call, so it does nothing in those windows.
     */
    var trtcCloud: TRTCCloud? = null
    /**
     * Set from the engine in initTrtc; release does not clear it.
     */
    var deviceManager: TXDeviceManager? = null

    /**
     * Created only on the first TX_ENTER_ROOM, so a repeated enter event does not start a second
     * timer; release stops it and sets it back to null.
     */
    var meetingTimer: MeetingTimerEffect? = null

    /**
     * A SupervisorJob means that one failed event handler does not cancel the scope or any other
     * handler running in it.
     */
    private val job = SupervisorJob()
    /**
     * The main dispatcher keeps every change to the meeting model's user map, user list and state
     * values on one thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    // 本地预览是否使用前置摄像头
    var frontCamera: Boolean = true

    /**
     * One listener instance is kept so that release removes the same object that initTrtc added.
     */
    private val trtcListener: TrtcListener = TrtcListener()

    // 呼叫中动画管理
    val callingEffectManager: CallingEffectManager by lazy {
        CallingEffectManager()
    }

    // 音量动画管理
    val voiceEffectManager: VoiceEffectManager by lazy {
        VoiceEffectManager()
    }

    /**
     * Never read in this class; it is destroyed in release.
     */
    private val sessionState = RoomWindowManager()

    // 引擎事件监听
    init {
        // Each key registered here has a matching removeListener call in release; if a key is
        // added to one list and not the other, the center keeps a reference to a released session.
        RoomEventCenter.getInstance().addListener(RoomEngineEvent.MEETING_LOCAL_INVITE_USERS, this)
        RoomEventCenter.getInstance().addListener(RoomEngineEvent.RTC_RECEIVE_INVITE, this)
        RoomEventCenter.getInstance().addListener(RoomEngineEvent.RTC_RECEIVE_REFUSE, this)
        RoomEventCenter.getInstance().addListener(RoomEngineEvent.RTC_RECEIVE_END, this)
        RoomEventCenter.getInstance().addListener(RoomEngineEvent.RTC_RECEIVE_CALLING_TIMEOUT, this)

        RoomEventCenter.getInstance().addListener(RoomEngineEvent.TX_ENTER_ROOM, this)
        RoomEventCenter.getInstance().addListener(RoomEngineEvent.TX_EXIT_ROOM, this)
        RoomEventCenter.getInstance().addListener(RoomEngineEvent.TX_REMOTE_USER_ENTER_ROOM, this)
        RoomEventCenter.getInstance().addListener(RoomEngineEvent.TX_REMOTE_USER_EXIT_ROOM, this)
        RoomEventCenter.getInstance().addListener(RoomEngineEvent.TX_USER_VIDEO_AVAILABLE, this)
        RoomEventCenter.getInstance().addListener(RoomEngineEvent.TX_USER_AUDIO_AVAILABLE, this)

        RoomEventCenter.getInstance().addListener(RoomEngineEvent.TX_USER_VOICE_VOLUME, this)

        RoomEventCenter.getInstance().addListener(RoomEngineEvent.MEETING_USER_CALLING_TIMEOUT, this)
    }

    // 引擎事件回调
    override fun onEngineEvent(key: RoomEngineEvent, map: Map<String, Any?>?) {
        // Every event gets its own coroutine. obtainRemoteUser suspends, so another event's
        // handler can run in the middle of this one; that is why the add paths check the map again
        // after the profile loads.
        scope.launch(Dispatchers.Main) {
            when (key) {
                // 当前用户发起呼叫邀请
                RoomEngineEvent.MEETING_LOCAL_INVITE_USERS -> {
                    Log.d("MeetingSession", ">>当前用户呼叫邀请, invitee:${map?.get("invitee")}.")
                    // If the invitee value is missing or is not an ArrayList, the cast gives null
                    // and nothing happens; elements that are not Strings are skipped.
                    val invitees = map?.get("invitee") as? ArrayList<*>
                    invitees?.forEach {
                        val userId = it as? String ?: return@forEach
                        if (meetingModel.userMap.containsKey(userId)) {
                            val target = meetingModel.userMap[userId]
                            if (target?.userStatus?.value != RtcUserStatus.Calling) {
                                target?.userStatus?.value = RtcUserStatus.Calling
                            }
                        } else {
                            // The profile loads while this coroutine is suspended; the new entity
                            // starts as Meeting and is switched to Calling here.
                            val remoteUser = obtainRemoteUser(userId).apply {
                                userStatus.value = RtcUserStatus.Calling
                            }
                            // An event that added this user while the profile loaded is newer.
                            if (meetingModel.userMap.containsKey(userId)) return@forEach
                            meetingModel.userMap[userId] = remoteUser
                            meetingModel.userList.add(remoteUser)
                        }
                        // The early return above also skips this call, so a user added by another
                        // event during the load gets no second calling task from here.
                        callingEffectManager.addTask(userId = userId, curServerTime = null, inviteTime = null, isSelfInvite = true)
                    }
                }

                // 收到Rtc邀请
                RoomEngineEvent.RTC_RECEIVE_INVITE -> {
                    Log.d("MeetingSession", ">>收到Invite信令, invitee:${map?.get("invitee")}.")
                    val invitees = map?.get("invitee") as? ArrayList<*>
                    invitees?.forEach {
                        val userId = it as? String ?: return@forEach
                        if (meetingModel.userMap.containsKey(userId)) {
                            val target = meetingModel.userMap[userId]
                            if (target?.userStatus?.value != RtcUserStatus.Calling) {
                                target?.userStatus?.value = RtcUserStatus.Calling
                            }
                        } else {
                            val remoteUser = obtainRemoteUser(userId)
                            remoteUser.userStatus.value = RtcUserStatus.Calling
                            // An event that added this user while the profile loaded is newer.
                            if (meetingModel.userMap.containsKey(userId)) return@forEach
                            meetingModel.userMap[userId] = remoteUser
                            meetingModel.userList.add(remoteUser)
                        }
                        // isSelfInvite is false here and true in the local-invite branch; that
                        // flag marks who sent the invitation.
                        callingEffectManager.addTask(userId = userId, curServerTime = null, inviteTime = null, isSelfInvite = false)
                    }
                }

                // 对方拒绝接听
                RoomEngineEvent.RTC_RECEIVE_REFUSE -> {
                    Log.d("MeetingSession", ">>收到呼叫拒绝信令, userId:${map?.get("userId")}.")
                    // return@launch ends only this event's coroutine, not onEngineEvent itself.
                    val userId = map?.get("userId")?.toString() ?: return@launch
                    // A refusal from a user the model does not know yet still adds that user, with
                    // status Refused, so the refusal is shown.
                    if (!meetingModel.userMap.containsKey(userId)) {
                        val entity = obtainRemoteUser(userId)
                        entity.userStatus.value = RtcUserStatus.Refused
                        meetingModel.userMap[userId] = entity
                        meetingModel.userList.add(entity)
                    } else {
                        if (meetingModel.userMap[userId]?.userStatus?.value != RtcUserStatus.Refused) {
                            meetingModel.userMap[userId]?.userStatus?.value = RtcUserStatus.Refused
                        }
                    }

                    // 移除用户呼叫动画
                    callingEffectManager.removeTask(userId)
                }

                // 服务端通知结束
                RoomEngineEvent.RTC_RECEIVE_END -> {
                    Log.d("MeetingSession", ">>收到呼叫结束信令, meetingId:${map?.get("meetingId")}.")
                    map?.get("meetingId") ?: return@launch
                }

                // 服务端通知超时
                RoomEngineEvent.RTC_RECEIVE_CALLING_TIMEOUT -> {
                    Log.d("MeetingSession", ">>收到呼叫超时信令, invitee:${map?.get("invitee")}.")
                    val meetingId = map?.get("meetingId")?.toString()
                    // Only timeouts for this session's meeting id are handled, so sessions for
                    // other meetings that listen on the same center ignore the event.
                    if (meetingId != meetingModel.meetingId) return@launch
                    val invitees = map?.get("invitee") as? ArrayList<*>
                    invitees?.forEach {
                        val userId = it as? String ?: return@forEach
                        if (!meetingModel.userMap.containsKey(userId)) {
                            val entity = obtainRemoteUser(userId)
                            entity.userStatus.value = RtcUserStatus.TimeOut
                            meetingModel.userMap[userId] = entity
                            meetingModel.userList.add(entity)
                        } else {
                            if (meetingModel.userMap[userId]?.userStatus?.value != RtcUserStatus.TimeOut) {
                                meetingModel.userMap[userId]?.userStatus?.value = RtcUserStatus.TimeOut
                            }
                        }

                        // 移除用户呼叫动画
                        callingEffectManager.removeTask(userId)
                    }
                }

                // 当前用户进入房间
                RoomEngineEvent.TX_ENTER_ROOM -> {
                    // If the query returns nothing, both timer bounds fall back to the current
                    // clock.
                    val currentMeet = MeetingEngineManager.getInstance().queryMeetingParticipant(meetingModel.meetingId)
                    // 播放计时动画
                    if (meetingTimer == null) {
                        meetingTimer = MeetingTimerEffect(startMeetingTime = currentMeet?.startTime ?: System.currentTimeMillis(), endMeetingTime = currentMeet?.curTime ?: System.currentTimeMillis()) {
                            // 通知客户端
                            meetingModel.meetingTime.value = it
                            scope.launch {
                                meetingModel.events.emit(it)
                            }
                        }
                        meetingTimer?.start()
                    }
                }

                // 其他用户进入房间
                RoomEngineEvent.TX_REMOTE_USER_ENTER_ROOM -> {
                    val userId = map?.get("userId")?.toString() ?: return@launch
                    // The map is checked again after the suspending profile load. If another
                    // handler inserted the user meanwhile, that entry is set to Meeting instead of
                    // a duplicate being added. A fresh entity is already Meeting by default.
                    if (!meetingModel.userMap.containsKey(userId)) {
                        val remoteUser = obtainRemoteUser(userId)
                        val existing = meetingModel.userMap[userId]
                        if (existing != null) {
                            existing.userStatus.value = RtcUserStatus.Meeting
                        } else {
                            meetingModel.userMap[userId] = remoteUser
                            meetingModel.userList.add(remoteUser)
                        }
                    } else {
                        // 已存在的用户重新置为会议中状态
                        meetingModel.userMap[userId]?.userStatus?.value = RtcUserStatus.Meeting
                    }
                    // 移除用户呼叫动画
                    callingEffectManager.removeTask(userId)
                    callingEffectManager.release()
                }

                // 处理其他用户退出房间
                RoomEngineEvent.TX_REMOTE_USER_EXIT_ROOM -> {
                    val userId = map?.get("userId")?.toString() ?: return@launch
                    // Users not in the map are ignored. A user who leaves stays in the map and the
                    // list, with status HandUp.
                    val target = meetingModel.userMap[userId]
                    target?.userStatus?.value = RtcUserStatus.HandUp
                }

                // 音量变化
                RoomEngineEvent.TX_USER_VOICE_VOLUME -> {
                    // The cast to the element type is unchecked. The list comes from the
                    // listener's onUserVoiceVolume, which stores TRTCVolumeInfo items under this
                    // key.
                    val volumeInfoList = map?.get("userVolumes") as? ArrayList<TRTCCloudDef.TRTCVolumeInfo> ?: return@launch
                    // totalVolume is stored as a boxed Int and read back through its string form;
                    // for example 35 becomes "35" and then 35. Any value that does not parse ends
                    // the handler.
                    val totalVolume = map.get("totalVolume")?.toString() ?: return@launch
                    val volume = totalVolume.toIntOrNull() ?: return@launch

                    volumeInfoList.forEach {
                        // Volume entries are matched by TRTC user id against the map keys; ids the
                        // model does not know are skipped.
                        meetingModel.userMap[it.userId]?.volume?.value = it.volume
                    }

                    // 音量动画更新
                    voiceEffectManager.updateVolumeData(volumeInfoList, volume)
                }

                // 客户端超时通知
                RoomEngineEvent.MEETING_USER_CALLING_TIMEOUT -> {
                    val userId = map?.get("userId")?.toString() ?: return@launch
                    val target = meetingModel.userMap[userId]
                    target?.userStatus?.value = RtcUserStatus.TimeOut

                    // String.toBoolean is true only for "true" in any letter case; a missing value
                    // or any other text counts as false.
                    val isSelfInvite = map.get("isSelfInvite")?.toString()?.toBoolean() ?: false
                    // 自己发起的邀请，发送超时信令
                    if (isSelfInvite) {
                        RtcMeetSignClient.instance.sendAnswerTimeout(
                            meetingModel = meetingModel,
                            userId = userId
                        )
                    }
                }

                else -> {

                }
            }
        }
    }

    // 呼叫用户动画
    fun playCallingEffect(userId: String?, outTime: Long?, callStartTime: Long?) {
        // A null userId returns before any task is added.
        callingEffectManager.addTask(userId = userId ?: return, curServerTime = outTime, inviteTime = callStartTime)
    }

    // 释放并且销毁
    fun release() {
        // Local capture is stopped and the room is left before the listener is removed and the
        // shared engine destroyed, so no later callback posts events for this session.
        trtcCloud?.stopLocalAudio()
        trtcCloud?.stopLocalPreview()
        trtcCloud?.exitRoom()
        trtcCloud?.removeListener(trtcListener)
        // After this, every media method on the session is a no-op.
        trtcCloud = null
        TRTCCloud.destroySharedInstance()

        meetingTimer?.stop()
        meetingTimer = null

        voiceEffectManager.reset()

        callingEffectManager.cancelAll()

        sessionState.destroy()

        // 引擎事件移除
        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.MEETING_LOCAL_INVITE_USERS, this)
        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.RTC_RECEIVE_INVITE, this)
        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.RTC_RECEIVE_REFUSE, this)
        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.RTC_RECEIVE_END, this)
        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.RTC_RECEIVE_CALLING_TIMEOUT, this)

        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.TX_ENTER_ROOM, this)
        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.TX_EXIT_ROOM, this)
        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.TX_REMOTE_USER_ENTER_ROOM, this)
        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.TX_REMOTE_USER_EXIT_ROOM, this)
        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.TX_USER_VIDEO_AVAILABLE, this)
        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.TX_USER_AUDIO_AVAILABLE, this)
        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.TX_USER_VOICE_VOLUME, this)
        RoomEventCenter.getInstance().removeListener(RoomEngineEvent.MEETING_USER_CALLING_TIMEOUT, this)

        // Cancelled last. Handlers still pending are cancelled, and later launches in this scope
        // never run their bodies, so events that arrive after release have no effect.
        scope.cancel()
    }

    // 进入Trtc房间
    fun enterRoom(context: Context, userSig: RTCUserSignResp, userId: String?, enableAudio: Boolean?, enableVideo: Boolean?, cloudVideoView: TXCloudVideoView?) {
        // Creates the engine and attaches the listener; every trtcCloud call after it depends on
        // this.
        initTrtc(context)

        val trtcParams = TRTCCloudDef.TRTCParams()
        // An sdkAppId that is not numeric becomes 0.
        trtcParams.sdkAppId = userSig.sdkAppId.toIntOrNull() ?: 0
        trtcParams.userId = userId
        // The meeting id is used as the TRTC string room id, so every participant of this meeting
        // joins the same room.
        trtcParams.strRoomId = meetingModel.meetingId
        trtcParams.userSig = userSig.userSig

        // 视频编码参数
        val encParam = TRTCCloudDef.TRTCVideoEncParam()
        encParam.videoResolution = 64
        encParam.videoBitrate = 1000
        encParam.videoFps = 60
        // The encoder settings are applied before the preview starts and before the room is
        // entered.
        trtcCloud?.setVideoEncoderParam(encParam)

        // 设置重力感应以适应不同横竖屏
        trtcCloud?.setGravitySensorAdaptiveMode(1)

        val renderParams = TRTCCloudDef.TRTCRenderParams()
        renderParams.fillMode = 0
        renderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE
        trtcCloud?.setLocalRenderParams(renderParams)

        // Video preview starts only when enableVideo is exactly true; null counts as off.
        if (enableVideo == true) {
            trtcCloud?.startLocalPreview(frontCamera, cloudVideoView) // 启动预览
        }
        // The microphone is always started. It is muted only when enableAudio is exactly false, so
        // null leaves the audio on.
        trtcCloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH) // 启动麦克风
        trtcCloud?.muteLocalAudio(enableAudio == false)
        // 进入房间
        trtcCloud?.enterRoom(trtcParams, 2)
    }

    fun updateCallTimes(startTime: Long, curTime: Long?) {

    }

    // 播放呼叫动画，语音（预留）
    fun startCallingUsers(callTime: Long?) {
        // 本地计时
        updateCallTimes(meetingModel.startTime, callTime)

        // 播放呼叫动画
        for (user in meetingModel.userList) {
            if (user.userStatus.value == RtcUserStatus.Calling) {
                if (user.isSelf.value != true) {
                    playCallingEffect(
                        userId = user.uid,
                        outTime = callTime,
                        callStartTime = user.invitedAt.value
                    )
                }
            }
        }

        // 接听完成准备测回调
        val observers = MeetingEngineManager.getInstance().getMeetingObserverList(meetingModel.meetingId)
        // A null list means no observer is registered for this meeting, so nothing is notified.
        if (observers != null) {
            observers.forEachObserver {
                it.onMeetingInit(this)
            }
        }
    }

    // 初始化Trtc
    private fun initTrtc(context: Context) {
        // The application context is passed so the shared engine does not hold on to an Activity.
        trtcCloud = TRTCCloud.sharedInstance(context.applicationContext)
        val audioVolumeEvaluateParams = TRTCCloudDef.TRTCAudioVolumeEvaluateParams()
        // Volume evaluation makes the engine call onUserVoiceVolume. That call becomes
        // TX_USER_VOICE_VOLUME, which updates per-user volume and the voice animation.
        audioVolumeEvaluateParams.enableVadDetection = true
        audioVolumeEvaluateParams.enablePitchCalculation = true

        trtcCloud?.enableAudioVolumeEvaluation(true, audioVolumeEvaluateParams)

        trtcCloud?.addListener(trtcListener)

        deviceManager = trtcCloud?.deviceManager

        // 美化
        val txBeautyManager: TXBeautyManager = trtcCloud?.beautyManager!!
        txBeautyManager.setBeautyStyle(2)
        txBeautyManager.setBeautyLevel(4f)
        txBeautyManager.setWhitenessLevel(4f)
        txBeautyManager.enableSharpnessEnhancement(true)
        txBeautyManager.setRuddyLevel(4f)
    }

    // 屏蔽所有远端声音
    fun setRemoteAudioMuted(muted: Boolean) {
        trtcCloud?.muteAllRemoteAudio(muted)
    }

    /**
     * Suspends while the profile loads. The entity always starts as Meeting, and callers that need
     * a different status overwrite it.
     */
    private suspend fun obtainRemoteUser(userId: String): MeetingUserEntity {
        val userInfo = UserInfoManager.instance.loadUserInfo(userId)

        return MeetingUserEntity(uid = userId, userInfo = userInfo, userStatus = mutableStateOf(RtcUserStatus.Meeting))
    }

    // 设置音频路由
    fun setAudioRoute(routeType: AudioRoute) {
        // Remote audio is unmuted first, so choosing any real route undoes an earlier MUTE; the
        // MUTE case mutes all remote audio again without changing the route.
        setRemoteAudioMuted(false)
        when (routeType) {
            AudioRoute.MEETING_AUDIO_ROUTE_SPEAKER -> {
                trtcCloud?.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
            }

            AudioRoute.MEETING_AUDIO_ROUTE_EARPIECE -> {
                trtcCloud?.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)
            }

            AudioRoute.MEETING_AUDIO_ROUTE_WIRED_HEADSET -> {
                trtcCloud?.setAudioRoute(2)
            }

            AudioRoute.MEETING_AUDIO_ROUTE_BLUETOOTH_HEADSET -> {
                trtcCloud?.setAudioRoute(3)
            }

            AudioRoute.MEETING_AUDIO_ROUTE_MUTE -> {
                setRemoteAudioMuted(true)
            }
        }
    }

    // 允许说话
    fun unmuteLocalAudio() {
        // This only clears the mute flag; capture was started in enterRoom, and if enterRoom has
        // not run the call is a no-op.
        trtcCloud?.muteLocalAudio(false)
    }

    // 开启本地视频
    fun startLocalPreview(cloudVideoView: TXCloudVideoView) {
        // frontCamera is read at call time, so changing it only affects the next preview start.
        trtcCloud?.startLocalPreview(frontCamera, cloudVideoView)
    }

    // 关闭本地音频
    fun muteLocalAudio() {
        trtcCloud?.muteLocalAudio(true)
    }

    // 关闭本地视频
    fun stopLocalPreview() {
        // Stops only the local preview; local audio keeps running.
        trtcCloud?.stopLocalPreview()
    }

    // 启动远端视频预览
    fun startRemoteView(uid: String, cloudVideoView: TXCloudVideoView) {
        // Render parameters for the big stream are set before it is bound to the view, so
        // mirroring applies from the first frame.
        trtcCloud?.apply {
            this.setRemoteRenderParams(uid,
                TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
                TRTCCloudDef.TRTCRenderParams().apply {
                    mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE
                })
        }
        trtcCloud?.startRemoteView(uid, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, cloudVideoView)
    }

    // 关闭远端视频预览
    fun stopRemoteView(uid: String) {
        // Only the big stream is stopped, matching the stream type that startRemoteView binds.
        trtcCloud?.stopRemoteView(uid, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
    }

    /**
     * TRTC 回调，转发到 RoomEventCenter
     */
    private class TrtcListener : TRTCCloudListener() {

        private val TAG = "TRTCCloudImplListener"
        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            super.onError(errCode, errMsg, extraInfo)
            // Errors are logged only; no event is posted for them.
            Log.d(TAG, "onError  errCode:$errCode. errMsg:$errMsg. ")
        }

        override fun onEnterRoom(result: Long) {
            super.onEnterRoom(result)
            Log.d(TAG, "onEnterRoom  result:$result.")
            // The result value is put in the map, but the TX_ENTER_ROOM handler only uses the
            // event to start the meeting timer.
            RoomEventCenter.getInstance().postEvent(RoomEngineEvent.TX_ENTER_ROOM, hashMapOf("result" to result))
        }

        override fun onExitRoom(reason: Int) {
            super.onExitRoom(reason)
            Log.d(TAG, "onExitRoom  reason:$reason.")
            RoomEventCenter.getInstance().postEvent(RoomEngineEvent.TX_EXIT_ROOM, hashMapOf("reason" to reason))
        }

        override fun onRemoteUserEnterRoom(userId: String?) {
            super.onRemoteUserEnterRoom(userId)
            Log.d(TAG, "onRemoteUserEnterRoom  userId:$userId.")
            // A null userId is posted as is; the enter-room handler then ends because no id can be
            // read.
            RoomEventCenter.getInstance().postEvent(RoomEngineEvent.TX_REMOTE_USER_ENTER_ROOM, hashMapOf("userId" to userId))
        }

        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
            super.onRemoteUserLeaveRoom(userId, reason)
            Log.d(TAG, "onRemoteUserLeaveRoom  userId:$userId. reason:$reason.")
            // The leave reason is posted along with the id, but the exit handler uses only the id.
            RoomEventCenter.getInstance().postEvent(RoomEngineEvent.TX_REMOTE_USER_EXIT_ROOM, hashMapOf("userId" to userId, "reason" to reason))
        }

        override fun onAudioRouteChanged(newRoute: Int, oldRoute: Int) {
            super.onAudioRouteChanged(newRoute, oldRoute)
            // Route changes are logged only; the session does not follow them.
            Log.d(TAG, "onAudioRouteChanged  newRoute:$newRoute. oldRoute:$oldRoute.")
        }

        override fun onUserAudioAvailable(userId: String?, available: Boolean) {
            super.onUserAudioAvailable(userId, available)
            Log.d(TAG, "TRTCCloudImplListener - onUserAudioAvailable  userId:$userId. available:$available.")
            RoomEventCenter.getInstance().postEvent(RoomEngineEvent.TX_USER_AUDIO_AVAILABLE, hashMapOf("userId" to userId, "available" to available))
        }

        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            super.onUserVideoAvailable(userId, available)
            Log.d(TAG, "TRTCCloudImplListener - onUserVideoAvailable  userId:$userId. available:$available.")
            RoomEventCenter.getInstance().postEvent(RoomEngineEvent.TX_USER_VIDEO_AVAILABLE, hashMapOf("userId" to userId, "available" to available))
        }

        override fun onUserVoiceVolume(userVolumes: java.util.ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            super.onUserVoiceVolume(userVolumes, totalVolume)
            // totalVolume is boxed into the map as an Int; the volume handler turns it back into
            // an Int through its string form.
            RoomEventCenter.getInstance().postEvent(RoomEngineEvent.TX_USER_VOICE_VOLUME, hashMapOf("userVolumes" to userVolumes, "totalVolume" to totalVolume))
        }
    }

}
