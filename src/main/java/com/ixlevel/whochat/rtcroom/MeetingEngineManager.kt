/*
 * Runs the quick-meeting flow for the local user. Each start, invite, join, leave and end call
 * goes to the meeting API first, and only after that sends the matching signal through
 * RtcMeetSignClient. The one meetingSession field holds the meeting the user is in:
 * startQuickMeeting leaves it null, joinQuickMeeting creates it, and leave, end and incoming end
 * signals release it. Most handlers compare a meeting id with that session before they act.
 * Incoming invites for any other meeting go into a queue whose head drives the calling screen,
 * while other signals are broadcast through RoomEventCenter.
 */
package com.ixlevel.whochat.rtcroom

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.meeting.MeetingInfo
import app.meeting.MeetingUserEntity
import timeformat.TimeFormatter
import listener.MeetingInitListener
import app.util3.SingletonHolder
import data.network.api.MeetingApi
import com.ixlevel.whochat.data.network.dto.CreateMeetingParam
import com.ixlevel.whochat.data.network.dto.InviteMeetingParam
import com.ixlevel.whochat.data.network.dto.JoinMeetingParam
import com.ixlevel.whochat.data.network.response.MeetingParticipantResp
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import com.ixlevel.whochat.rtcroom.model.Error
import com.ixlevel.whochat.rtcroom.model.RtcUserStatus
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The constructor is private, so every caller shares the one instance from the companion, along
 * with its session, pending queue and observer map.
 */
class MeetingEngineManager private constructor(context: Context?) : IMeetingEngine {
    /**
     * This is a lazy Koin delegate, so Koin must be started before the first API call runs.
     */
    private val apiService: MeetingApi by KoinJavaComponent.inject(MeetingApi::class.java)

    /**
     * SupervisorJob stops one failed child from cancelling the others. The scope runs on the main
     * thread and only checkPendingMeeting uses it.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    // 创建快速会议，失败返回 null，成功返回会议id
    suspend fun startQuickMeeting(
        uid: String,
        gid: String,
        subject: String,
        invitees: List<String>,
        onError: (error: String) -> Unit
    ): String? {
        // Only one session can exist at a time, so a user already in a meeting cannot create
        // another.
        if (meetingSession != null) {
            onError(Error.CREATE_ERROR_HAS_MEETING.message)
            return null
        }
        val res = apiService.createMeeting(
            CreateMeetingParam(subject, type = 0, participants = invitees, groupId = gid)
        )
        val data = when (res) {
            is NetworkResult.Error -> {
                // let on the Unit result returns null from the whole function, so this branch has
                // type Nothing. A null server message is reported as an empty string.
                onError.invoke(res.message ?: "").let { return null }
            }

            is NetworkResult.Success -> res.data
        }
        // A success with a null body or an empty meetingId still counts as a failure.
        val meetingId = data?.meetingId
        if (meetingId.isNullOrEmpty()) {
            onError(Error.CREATE_ERROR_CREATE_MEETING_ID.message)
            return null
        }
        // The offer carries a locally built model whose startTime is the device clock. No session
        // is created here.
        RtcMeetSignClient.instance.sendOffer(
            meetingInfo = MeetingInfo(
                meetingId = meetingId,
                meetingName = subject,
                sid = gid,
                ownerId = uid,
                startTime = System.currentTimeMillis(),
            ),
            participants = invitees
        )
        return meetingId
    }

    // 邀请用户
    override suspend fun invite2QuickMeeting(
        meetingId: String,
        invitees: List<String>,
        onError: (error: String) -> Unit
    ): Boolean {
        // Signals and the local event go out only after the server invite succeeds.
        val res = apiService.inviteMeeting(InviteMeetingParam(meetingId, invitees))
        when (res) {
            is NetworkResult.Error -> onError(res.message ?: "").let { return false }
            is NetworkResult.Success -> {}
        }
        val meetingModel = getMeetingModel(meetingId)
        RtcMeetSignClient.instance.sendOffer(meetingModel, invitees)
        // Here initiator is always the local user. In onReceiveInvite it comes from the signal
        // instead.
        val data = hashMapOf<String, Any?>(
            "gid" to meetingModel.sid,
            "initiator" to UserInfo.uid,
            "invitee" to invitees
        )
        RoomEventCenter.instance.postEvent(
            RoomEventCenter.RoomEngineEvent.MEETING_LOCAL_INVITE_USERS, data
        )
        return true
    }

    // 离开(结束) 快速会议
    override suspend fun leaveQuickMeeting(
        meetingId: String,
        sid: String,
        leaveEnd: Boolean,
        onError: (String) -> Unit
    ): Boolean {
        // On a server failure the method returns before any signal is sent, and the session is
        // left in place.
        val res = apiService.leaveMeeting(JoinMeetingParam(meetingId))
        when (res) {
            is NetworkResult.Error -> {
                onError(res.message ?: "")
                return false
            }

            is NetworkResult.Success -> {} // do nothing
        }
        // 发送离开信令
        val meetingModel = getMeetingModel(meetingId)
        // The model is fetched while the session still exists, so the count below uses the live
        // user list.
        RtcMeetSignClient.instance.sendLeave(meetingModel)

        // 离开时，剩余人数为 0 或 1，则 结束 会议
        if (leaveEnd) {
            // This counts every user whose status is Meeting, self included. For example, self
            // plus one other gives 2 and the meeting stays open, while self alone gives 1 and the
            // meeting is ended.
            val onlineUsers = meetingModel.userList.filter { it.userStatus.value == RtcUserStatus.Meeting }
            if (onlineUsers.size <= 1) {
                // This runs before the session is released, so endQuickMeeting reuses the session
                // model. Its Boolean result is not read, so onError can fire here while this
                // method still returns true.
                endQuickMeeting(meetingId, sid, onError)
            }
        }
        // 移除会话
        meetingSession?.release()
        meetingSession = null

        RoomEventCenter.instance.postEvent(
            RoomEventCenter.RoomEngineEvent.RTC_RECEIVE_END,
            hashMapOf(Pair("meetingId", meetingId))
        )
        // showSnaps gets the same id that joinQuickMeeting passes to hideSnaps.
        RtcMeetSignClient.instance.showSnaps(meetingId)
        return true
    }

    // 加入快速会议(开始会议)
    suspend fun joinQuickMeeting(
        meetingId: String,
        audioEnabled: Boolean, // 是否开启麦克风
        device: AppRTCAudioManager.AudioDevice, // 选用哪个设备
        videoEnabled: Boolean, // 是否开启摄像头
        onError: (error: String) -> Unit
    ): Boolean {
        // A failed server join returns false before the participant query, and no session is
        // created.
        val res = apiService.joinMeeting(JoinMeetingParam(meetingId))
        when (res) {
            is NetworkResult.Error -> {
                onError(res.message ?: "")
                return false
            }

            is NetworkResult.Success -> {} // nothing
        }
        // step 1 查询会议模型
        val participant = apiService.queryMeetingParticipant(JoinMeetingParam(meetingId))
        // step 2 更新模型
        val uid = UserInfo.uid
        // If the participant query returns null, the name, group and owner are empty, the start
        // time is the device clock and the user list stays empty.
        val meetingModel = MeetingInfo(
            meetingId = meetingId,
            meetingName = participant?.subject ?: "",
            sid = participant?.groupId ?: "",
            ownerId = participant?.createUserId ?: "",
            startTime = participant?.startTime ?: System.currentTimeMillis()
        ).apply {
            // Elapsed seconds from the server clock. For example, curTime 1_000_000 and startTime
            // 940_000 give 60, which is passed to formatClock. With no participant data, both
            // sides fall back to the local clock and the result is about 0.
            val callingTime =
                (((participant?.curTime ?: System.currentTimeMillis()) - (participant?.startTime
                    ?: System.currentTimeMillis())) / 1000).toInt()
            meetingTime.value = TimeFormatter.formatClock(callingTime)

            participant?.participantList?.let { list ->
                list.forEach {
                    // Only the local user's entry takes the requested media states. For example,
                    // audioEnabled true and videoEnabled false give self audio on and video off,
                    // and every other participant starts with both off. A role of 0 marks the
                    // master.
                    val self = it.userId == uid
                    val user = UserInfoManager.instance.loadUserInfo(it.userId)
                    val item = MeetingUserEntity(
                        uid = it.userId,
                        userInfo = user,
                        isMaster = mutableStateOf(it.role == 0),
                        isSelf = mutableStateOf(self),
                        isVideoAvailable = mutableStateOf(self && videoEnabled),
                        isAudioAvailable = mutableStateOf(self && audioEnabled),
                        userStatus = mutableStateOf(it.getUserStatus()),
                        invitedAt = mutableLongStateOf(it.joinedAt ?: System.currentTimeMillis()),
                    )
                    // Each participant goes into both the ordered list and the uid-keyed map. A
                    // repeated userId adds a second list entry, and the map keeps the later one.
                    userList.add(item)
                    userMap[item.uid] = item
                }
            }
        }

        // step 3 创建会议session
        meetingSession = MeetingSession(meetingModel).apply {
            // startCallingUsers gets the server's current time, or null if the query returned
            // nothing.
            startCallingUsers(participant?.curTime)
        }

        // 加入会议开始
        RtcMeetSignClient.instance.hideSnaps(meetingId)
        return true
    }

    // 结束快速会议
    suspend fun endQuickMeeting(
        meetingId: String,
        sid: String,
        onError: (error: String) -> Unit
    ): Boolean {
        // The model is read before the server call, so a live session's model is reused.
        val meetingModel = getMeetingModel(meetingId)
        val res = apiService.endMeeting(JoinMeetingParam(meetingId))
        var isSuccess = true
        when (res) {
            is NetworkResult.Error -> {
                onError(res.message ?: "")
                isSuccess = false
            }

            is NetworkResult.Success -> { // do nothing
            }
        }
        if (isSuccess) {
            // On failure no end signal is sent and the session is kept.
            RtcMeetSignClient.instance.sendEndMeeting(meetingModel)
            // Only a session for this meeting is cleared, so a session for another meeting
            // survives.
            if (meetingSession?.meetingModel?.meetingId == meetingId) {
                meetingSession?.release()
                meetingSession = null
            }
        }
        return isSuccess
    }

    // 拒绝 快速会议
    override suspend fun refuseInviteMeeting(
        meetingId: String,
        onError: (String) -> Unit
    ): Boolean {
        val meetingModel = getMeetingModel(meetingId)
        // Refusing only sends a signal. There is no API call and the result is always true.
        RtcMeetSignClient.instance.sendRefuse(meetingModel)
        return true
    }

    // 接受 快速会议
    override suspend fun acceptInviteMeeting(
        meetingId: String,
        onError: (String) -> Unit
    ): Boolean {
        val meetingModel = getMeetingModel(meetingId)
        // Accepting also only sends a signal and always returns true.
        RtcMeetSignClient.instance.sendAnswer(meetingModel)
        return true
    }

    // 查询会议模型
    private suspend fun getMeetingModel(meetingId: String): MeetingInfo {
        val meetingModel = meetingSession?.meetingModel
        // A session for a different meeting is never reused.
        if (meetingModel?.meetingId == meetingId) {
            // 已在会议中，直接复用
            return meetingModel
        } else {
            // 未在会议中，去服务端查询
            val participant = queryMeetingParticipant(meetingId)
            val uid = UserInfo.uid
            // This is built like the model in joinQuickMeeting, but the media flags are not
            // passed, so each entry keeps MeetingUserEntity's defaults for them.
            val meetingModel = MeetingInfo(
                meetingId = meetingId,
                meetingName = participant?.subject ?: "",
                sid = participant?.groupId ?: "",
                ownerId = participant?.createUserId ?: "",
                startTime = participant?.startTime ?: System.currentTimeMillis()
            ).apply {
                val callingTime =
                    (((participant?.curTime ?: System.currentTimeMillis()) - (participant?.startTime
                        ?: System.currentTimeMillis())) / 1000).toInt()
                meetingTime.value = TimeFormatter.formatClock(callingTime)

                participant?.participantList?.let { list ->
                    list.forEach {
                        val self = it.userId == uid
                        val user = UserInfoManager.instance.loadUserInfo(it.userId)
                        val item = MeetingUserEntity(
                            uid = it.userId,
                            userInfo = user,
                            isMaster = mutableStateOf(it.role == 0),
                            isSelf = mutableStateOf(self),
                            userStatus = mutableStateOf(it.getUserStatus()),
                            invitedAt = mutableLongStateOf(it.joinedAt ?: System.currentTimeMillis()),
                        )
                        userList.add(item)
                        userMap[item.uid] = item
                    }
                }
            }
            // The rebuilt model is not stored. Each call for a meeting that is not the session's
            // queries the server again.
            return meetingModel
        }
    }

    suspend fun queryMeetingParticipant(meetingId: String): MeetingParticipantResp? {
        return apiService.queryMeetingParticipant(JoinMeetingParam(meetingId))
    }

    // 查询我的会议列表
    suspend fun queryMeetingList() = apiService.getUserSig()

    // 注册监听会议的所有事件变更
    fun addMeetingObserver(
        lifecycleOwner: LifecycleOwner,
        meetingId: String,
        listener: MeetingInitListener
    ) {
        // This appends to the meeting's existing list, or creates a new list for its first
        // listener. A listener added twice is stored twice.
        meetingObserversMap[meetingId]?.add(listener) ?: let {
            meetingObserversMap[meetingId] = CopyOnWriteArrayList<MeetingInitListener>().apply {
                add(listener)
            }
        }
        // 取消注册
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // On destroy the listener is removed, but the meeting's list stays in the map even
                // when it becomes empty.
                meetingObserversMap[meetingId]?.remove(listener)
                lifecycleOwner.lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        })
    }

    /**
     * This returns the live list, not a copy. It is null if no listener was ever registered for
     * the meeting.
     */
    fun getMeetingObserverList(meetingId: String): CopyOnWriteArrayList<MeetingInitListener>? {
        return meetingObserversMap[meetingId]
    }

    // 用于存放MeetingSession
    var meetingSession: MeetingSession? = null
        /**
         * Writable only inside this class. Every path that sets it to null calls release first.
         */
        private set

    // 会议id -> 监听者列表
    private val meetingObserversMap by lazy {
        // Iterating a copy-on-write list walks a snapshot, so a listener that unregisters during a
        // notification does not break the loop.
        ConcurrentHashMap<String, CopyOnWriteArrayList<MeetingInitListener>>()
    }

    // 释放当前会话
    fun releaseMeetingSession(meetingId: String) {
        val meetingModel = meetingSession?.meetingModel
        if (meetingModel?.meetingId == meetingId) {
            meetingSession?.release()
            meetingSession = null
        }
    }

    /**
     * A FIFO queue of invites received while not in the invited meeting. Only its head is ever
     * shown on the calling screen.
     */
    private val meetingPendingLinked = LinkedList<PendingMeeting>()

    // 通过此方法  接收办理  邀请
    fun onReceiveInvite(
        meetingId: String,
        callId: String?,
        meetingSubject: String,
        gid: String,
        initiator: String,
        invitee: ArrayList<String>,
        invited: Boolean
    ) {
        val meetingModel = meetingSession?.meetingModel
        // An invite for the meeting already in session is broadcast to the room instead of being
        // queued.
        if (meetingModel?.meetingId == meetingId) {
            Log.d("MeetingEngineManager", "收到邀请信令 当前存在进行中会议，并且id一致")
            // 当前正在会议中，直接广播至会议模块
            val data = hashMapOf<String, Any?>(
                "gid" to gid,
                "initiator" to initiator,
                "invitee" to invitee
            )
            RoomEventCenter.instance.postEvent(
                RoomEventCenter.RoomEngineEvent.RTC_RECEIVE_INVITE, data
            )
        } else {
            Log.d(
                "MeetingEngineManager",
                "收到邀请信令 meetingId:${meetingId}. subject:${meetingSubject}. 等待会议meetingPendingLinked:${meetingPendingLinked.size}"
            )
            // 收到拨打邀请信令时会话不存在，需跳转通话页面
            var isFirst = meetingPendingLinked.isEmpty()
            // isFirst is read before the add, so only an invite that arrives into an empty queue
            // opens the screen. For example, with invites A then B, A opens the screen and B waits
            // for checkPendingMeeting once A is gone.
            val pending = PendingMeeting(
                meetingId = meetingId,
                gid = gid,
                initiator = initiator,
                subject = meetingSubject,
                remark = callId,
                participants = invitee,
                onTimeout = {
                    Log.d("MeetingEngineManager", "等待会议，本地计时超时")
                    removePendingMeeting(meetingId) // 超时后本地移除，且同步状态给页面
                    RoomEventCenter.instance.postEvent(
                        RoomEventCenter.RoomEngineEvent.PENDING_MEETING_LOCAL_TIMER_TIMEOUT,
                        hashMapOf("meetingId" to meetingId)
                    )
                }
            ).apply {
                // run() is called on the new entry before it is queued. Its onTimeout removes the
                // first entry with this meeting id and posts the timeout event.
                run()
            }
            // A repeated invite for a meeting that is already queued adds a second entry.
            meetingPendingLinked.add(pending)
            if (isFirst) { // 目前没有等待中的会议，跳转
                startCallingActivity(
                    gid,
                    initiator,
                    meetingId,
                    meetingSubject,
                    callId,
                    invitee
                )
            }
        }
    }

    // 检测是否有等待会议，并跳转界面
    fun checkPendingMeeting() {
        scope.launch {
            // The queue is read after the one-second delay, not when the call is made.
            delay(1000)
            Log.d(
                "MeetingEngineManager", "checkPendingMeeting meetingPendingLinked.size:${meetingPendingLinked.size}"
            )
            if (meetingPendingLinked.isNotEmpty()) {
                // The head is shown but stays in the queue. It leaves only through
                // removePendingMeeting.
                val pending = meetingPendingLinked.first() // 仅处理第一个
                startCallingActivity(
                    pending.gid,
                    pending.initiator,
                    pending.meetingId,
                    pending.subject,
                    pending.remark,
                    pending.participants ?: arrayListOf()
                )
            }
        }
    }

    // 对方拒绝
    fun onReceiveRefuse(meetingId: String, userId: String) {
        val meetingModel = meetingSession?.meetingModel
        // Refusals for any meeting other than the current session are dropped.
        if (meetingModel?.meetingId == meetingId) {
            // 当前正在会议中，直接广播至会议模块
            val data = hashMapOf<String, Any?>(
                "meetingId" to meetingId,
                "userId" to userId,
            )
            RoomEventCenter.instance.postEvent(
                RoomEventCenter.RoomEngineEvent.RTC_RECEIVE_REFUSE,
                data
            )
        }
    }

    // 主叫超时
    fun onCallingTimeout(meetingId: String, invitee: ArrayList<String>) {
        // This is posted whatever the current session is, unlike refusals.
        val data = hashMapOf<String, Any?>(
            "meetingId" to meetingId,
            "invitee" to invitee,
        )
        RoomEventCenter.instance.postEvent(
            RoomEventCenter.RoomEngineEvent.RTC_RECEIVE_CALLING_TIMEOUT,
            data
        )
    }

    // 结束 快速会议
    fun onMeetingEnded(meetingId: String) {
        // 释放模型
        val meetingModel = meetingSession?.meetingModel
        if (meetingModel?.meetingId == meetingId) {
            meetingSession?.release()
            meetingSession = null
        }
        // The queued invite is dropped and the end event is posted even when this meeting was
        // never the session.
        removePendingMeeting(meetingId)
        // 结束会议
        RoomEventCenter.instance.postEvent(
            RoomEventCenter.RoomEngineEvent.RTC_RECEIVE_END,
            hashMapOf(Pair("meetingId", meetingId))
        )
    }

    fun removePendingMeeting(meetingId: String) {
        Log.d("MeetingEngineManager", "removePendingMeeting start>> meetingId:${meetingId}. meetingPendingLinked.size:${meetingPendingLinked.size}")
        // Only the first entry with this id is cancelled and removed. If the id is absent, the
        // queue is unchanged.
        val indexOfFirst = meetingPendingLinked.indexOfFirst { it.meetingId == meetingId }
        if (indexOfFirst >= 0) {
            meetingPendingLinked[indexOfFirst].cancel()
            meetingPendingLinked.removeAt(indexOfFirst)
        }
        Log.d("MeetingEngineManager", "removePendingMeeting end>> meetingId:${meetingId}. meetingPendingLinked.size:${meetingPendingLinked.size}")
    }

    // 开启邀请界面
    private fun startCallingActivity(
        gid: String,
        initiator: String,
        meetingId: String,
        subject: String,
        callId: String?,
        invitee: ArrayList<String>
    ) {
        // The context comes from IMCenter. FLAG_ACTIVITY_NEW_TASK is what lets startActivity work
        // from a context that is not an Activity.
        val context = IMCenter.getInstance().context
        val intent = Intent(context, MeetingCallingActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The group id travels under the key sid, the same name MeetingInfo uses for it.
        intent.putExtra("sid", gid)
        intent.putExtra("initiator", initiator)
        intent.putExtra("meetingId", meetingId)
        intent.putExtra("subject", subject)
        intent.putExtra("callId", callId)
        intent.putStringArrayListExtra("invitee", invitee)
        context.startActivity(intent)
    }

    companion object : SingletonHolder<MeetingEngineManager, Context>(::MeetingEngineManager) {
        /**
         * Supplies IMCenter's context, so callers need no Context of their own.
         */
        fun getInstance(): MeetingEngineManager = getInstance(IMCenter.getInstance().context)

        /**
         * JvmName gives Java callers an instance() accessor.
         */
        val instance: MeetingEngineManager @JvmName("instance") get() = getInstance()

        /**
         * A null list runs nothing, so results of getMeetingObserverList can be used directly.
         * Iteration walks a snapshot, so block may unregister listeners.
         */
        inline fun CopyOnWriteArrayList<MeetingInitListener>?.forEachObserver(block: (MeetingInitListener) -> Unit) {
            this?.forEach { block(it) }
        }

    }
}
