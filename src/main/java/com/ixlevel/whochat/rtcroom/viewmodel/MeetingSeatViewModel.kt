/*
 * Keeps an ordered list of meeting seats, one per participant, in step with room engine events,
 * and tells a SeatNotifyListener which positions were inserted, updated or removed. Construction
 * registers everything: a lifecycle observer, a meeting observer for meetingId and a set of room
 * event subscriptions, all undone by release when the owner is destroyed. When onMeetingInit runs,
 * the seats are built from the session's user list and the room is entered with the local seat's
 * audio and video state. Every later event is handled in a main-thread coroutine under one mutex,
 * using seatMap for lookup by uid and seatList for the order that the listener's indexes refer to.
 * Local mute and preview changes go through updateLocalAudio and updateLocalVideo, which drive the
 * session and then the local user's own seat.
 */
package com.ixlevel.whochat.rtcroom.viewmodel

import android.content.Context
import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.meeting.SeatUserEntity
import listener.MeetingInitListener
import listener.SeatNotifyListener

import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import com.ixlevel.whochat.rtcroom.MeetingEngineManager
import com.ixlevel.whochat.rtcroom.MeetingSession
import com.ixlevel.whochat.rtcroom.RoomEventCenter
import com.ixlevel.whochat.rtcroom.RoomEventCenter.RoomEngineEvent
import com.ixlevel.whochat.rtcroom.RoomEventCenter.RoomEventListener
import com.ixlevel.whochat.rtcroom.model.Error
import com.ixlevel.whochat.rtcroom.model.RtcUserStatus
import com.ixlevel.whochat.store.UserInfo
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The constructor subscribes this instance to engine and event-center callbacks as a side effect,
 * so every instance must reach the owner's destroy, or a direct release call, to be unsubscribed.
 */
class MeetingSeatViewModel(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val seatNotifyListener: SeatNotifyListener,
    private val selectViewModel: ContractSelectViewModel,
    private val meetingId: String
) : MeetingInitListener, RoomEventListener {

    /**
     * A SupervisorJob keeps one failed event coroutine from cancelling the others or the scope
     * itself; release cancels it.
     */
    private val job = SupervisorJob()
    /**
     * Every launch runs on the main thread, so seatList and seatMap are only changed there;
     * seatMutex keeps one event's suspending handling from interleaving with another's.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Positions in this list are the indexes passed to onSeatInserted, onSeatUpdated and
     * onSeatRemoved, so it must change in the same step as seatMap; the containsKey checks keep
     * each uid at most once in both.
     */
    val seatList = ArrayList<SeatUserEntity>()
    /**
     * Holds the same entity instances as seatList, keyed by uid, for constant-time lookup and
     * duplicate checks.
     */
    private val seatMap = HashMap<String, SeatUserEntity>()
    /**
     * Needed because obtainRemoteUser suspends while user info loads; without the lock, a second
     * event for the same uid could pass the containsKey check before the first one inserts, and
     * the seat would be added twice.
     */
    private val seatMutex = Mutex()
    /**
     * No buffer, so emit suspends until current subscribers take the value; with no subscribers
     * the value is simply dropped.
     */
    private val joinSignal = MutableSharedFlow<Boolean>() // true: 开始加群 false：结束加群
    val joinFlow = joinSignal.asSharedFlow()

    /**
     * The single extra slot lets the non-suspending tryEmit succeed while one message is still
     * waiting; if that slot is already full, tryEmit returns false and the new message is lost.
     */
    private val seatChangeSignal = MutableSharedFlow<String>(extraBufferCapacity = 1) // 消息的返回
    val seatChangeFlow = seatChangeSignal.asSharedFlow()

    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // The observer unregisters itself before calling release, so the teardown runs
                // once per lifecycle.
                lifecycleOwner.lifecycle.removeObserver(this)
                release()
                super.onDestroy(owner)
            }
        })

        MeetingEngineManager.getInstance().addMeetingObserver(lifecycleOwner, meetingId, this)
        // This event list must match the one in release; any type added here but not removed there
        // keeps this instance subscribed after destroy.
        RoomEventCenter.getInstance().run {
            addListener(RoomEngineEvent.MEETING_LOCAL_INVITE_USERS, this@MeetingSeatViewModel)
            addListener(RoomEngineEvent.RTC_RECEIVE_INVITE, this@MeetingSeatViewModel)
            addListener(RoomEngineEvent.RTC_RECEIVE_REFUSE, this@MeetingSeatViewModel)
            addListener(RoomEngineEvent.RTC_RECEIVE_END, this@MeetingSeatViewModel)
            addListener(RoomEngineEvent.RTC_RECEIVE_CALLING_TIMEOUT, this@MeetingSeatViewModel)
            addListener(RoomEngineEvent.TX_ENTER_ROOM, this@MeetingSeatViewModel)
            addListener(RoomEngineEvent.TX_EXIT_ROOM, this@MeetingSeatViewModel)
            addListener(RoomEngineEvent.TX_REMOTE_USER_ENTER_ROOM, this@MeetingSeatViewModel)
            addListener(RoomEngineEvent.TX_REMOTE_USER_EXIT_ROOM, this@MeetingSeatViewModel)
            addListener(RoomEngineEvent.TX_USER_VIDEO_AVAILABLE, this@MeetingSeatViewModel)
            addListener(RoomEngineEvent.TX_USER_AUDIO_AVAILABLE, this@MeetingSeatViewModel)
            addListener(RoomEngineEvent.TX_USER_VOICE_VOLUME, this@MeetingSeatViewModel)
            addListener(RoomEngineEvent.MEETING_USER_CALLING_TIMEOUT, this@MeetingSeatViewModel)
        }
    }

    /**
     * If queryMeetingList returns null, an error message is emitted and nothing else happens: no
     * seats are built and the room is not entered.
     */
    override fun onMeetingInit(session: MeetingSession) {
        scope.launch {
            val response = MeetingEngineManager.getInstance().queryMeetingList()
            if (null == response) {
                seatChangeSignal.tryEmit(Error.CREATE_ERROR_HAS_MEETING.message)
                return@launch
            }
            // Passes every uid in the session, including users whose status keeps them out of the
            // seat list.
            selectViewModel.moveAllToDefault(session.meetingModel.userList.map { it.uid })

            initSeatList(session)

            // selfSeat is null when the local user is neither Calling nor Meeting; the room is
            // then entered with null uid, flags and view.
            val selfSeat = seatMap[UserInfo.uid]
            val isAudio = selfSeat?.isAudioAvailable?.value
            val isVideo = selfSeat?.isVideoAvailable?.value
            session.enterRoom(context, response, selfSeat?.uid, isAudio, isVideo, selfSeat?.cloudVideoView)
            seatNotifyListener.onSessionReady(session)
        }
    }

    /**
     * 会议引擎回调事件处理
     *
     * @param key 事件类型标识
     * @param map 事件参数集合
     */
    override fun onEngineEvent(key: RoomEngineEvent, map: Map<String, Any?>?) {
        // Logs from the calling thread before the handling coroutine is queued, so the list shown
        // may predate earlier queued events.
        Log.d("Meeting","seatList:${seatList}.")
        scope.launch(Dispatchers.Main) {
            seatMutex.withLock {
            when (key) {
                // For each String invitee, non-strings being skipped, an unknown uid gets a new
                // Calling seat appended (with 3 seats the insert is reported at index 3). A known
                // uid not already Calling is switched to Calling and reported as updated in place.
                // Every invitee is moved to default in the select view model.
                RoomEngineEvent.MEETING_LOCAL_INVITE_USERS, RoomEngineEvent.RTC_RECEIVE_INVITE -> {
                    // A missing or non-ArrayList invitee value ends the whole handling, and
                    // withLock still releases the mutex.
                    val invitees = map?.get("invitee") as? ArrayList<*> ?: return@launch
                    invitees.forEach {
                        val userId = it as? String ?: return@forEach
                        if (!seatMap.containsKey(userId)) {
                            val entity = obtainRemoteUser(userId)
                            entity.userStatus.value = RtcUserStatus.Calling
                            seatMap[userId] = entity
                            seatList.add(entity)
                            seatNotifyListener.onSeatInserted(seatList.size - 1)
                        } else {
                            if (seatMap[userId]?.userStatus?.value != RtcUserStatus.Calling) {
                                val index = seatList.indexOfFirst { it.uid == userId }
                                if (index >= 0) {
                                    seatMap[userId]?.userStatus?.value = RtcUserStatus.Calling
                                    seatNotifyListener.onSeatUpdated(index, "")
                                }
                            }
                        }
                        selectViewModel.move2Default(userId)
                    }
                }

                // The uid leaves seatMap first and its remote view is stopped. The entity is
                // marked Refused before it is removed, so holders of that entity see the final
                // state. Seats after the removed index shift down by one.
                RoomEngineEvent.RTC_RECEIVE_REFUSE -> {
                    val uid = map?.get("userId")?.toString() ?: return@launch
                    if (seatMap.containsKey(uid)) {
                        seatMap.remove(uid)
                        MeetingEngineManager.getInstance().meetingSession?.stopRemoteView(uid)
                        val index = seatList.indexOfFirst { it.uid == uid }

                        if (index >= 0) {
                            seatList[index].userStatus.value = RtcUserStatus.Refused
                            seatList.removeAt(index)
                            seatNotifyListener.onSeatRemoved(index)
                        }
                    }
                }

                // Only the listener is told; seatList and seatMap are left as they are here.
                RoomEngineEvent.RTC_RECEIVE_END -> {
                    val id = map?.get("meetingId")?.toString() ?: return@launch
                    if (meetingId == id) {
                        seatNotifyListener.onSeatsCleared()
                    }
                }

                RoomEngineEvent.RTC_RECEIVE_CALLING_TIMEOUT -> {
                    // A missing meetingId gives null, which never equals the non-null meetingId,
                    // so the event is ignored.
                    val id = map?.get("meetingId")?.toString() ?: null
                    if (id == meetingId) {
                        val invitees = map?.get("invitee") as? ArrayList<*> ?: return@launch
                        invitees.forEach {
                            val userId = it as? String ?: return@forEach
                            if (seatMap.containsKey(userId)) {
                                seatMap.remove(userId)
                                MeetingEngineManager.getInstance().meetingSession?.stopRemoteView(userId)
                                val index = seatList.indexOfFirst { it.uid == userId }

                                if (index >= 0) {
                                    seatList[index].userStatus.value = RtcUserStatus.TimeOut
                                    seatList.removeAt(index)
                                    seatNotifyListener.onSeatRemoved(index)
                                }
                            }
                        }
                    }
                }

                // A new seat keeps the Meeting status that obtainRemoteUser gives by default. An
                // existing Calling seat is promoted to Meeting and reported as updated.
                RoomEngineEvent.TX_REMOTE_USER_ENTER_ROOM -> {
                    val userId = map?.get("userId")?.toString() ?: return@launch
                    if (!seatMap.containsKey(userId)) {
                        val entity = obtainRemoteUser(userId)
                        seatMap[userId] = entity
                        seatList.add(entity)
                        seatNotifyListener.onSeatInserted(seatList.size - 1)
                    } else {
                        if (seatMap[userId]?.userStatus?.value != RtcUserStatus.Meeting) {
                            val index = seatList.indexOfFirst { it.uid == userId }
                            if (index >= 0) {
                                seatMap[userId]?.userStatus?.value = RtcUserStatus.Meeting
                                seatNotifyListener.onSeatUpdated(index, "")
                            }
                        }
                    }
                    selectViewModel.move2Default(userId)
                }

                // Unlike refusal and timeout, no final status is written before the seat is
                // removed.
                RoomEngineEvent.TX_REMOTE_USER_EXIT_ROOM -> {
                    val userId = map?.get("userId")?.toString() ?: return@launch
                    if (seatMap.containsKey(userId)) {
                        seatMap.remove(userId)
                        MeetingEngineManager.getInstance().meetingSession?.stopRemoteView(userId)
                        val index = seatList.indexOfFirst { it.uid == userId }

                        if (index >= 0) {
                            seatList.removeAt(index)
                            seatNotifyListener.onSeatRemoved(index)
                        }
                    }
                }

                RoomEngineEvent.TX_USER_VIDEO_AVAILABLE -> {
                    val userId = map?.get("userId")?.toString() ?: return@launch
                    // A missing or non-Boolean flag counts as false.
                    val available = map?.get("available") as? Boolean ?: false
                    updateSeat(userId, { entity ->
                        if (available) {
                            if (entity.cloudVideoView == null) {
                                entity.cloudVideoView = TXCloudVideoView(context)
                            }
                            MeetingEngineManager.getInstance().meetingSession?.startRemoteView(
                                userId,
                                entity.cloudVideoView!!
                            )
                        }
                        // The change is compared before assignment so that updateSeat notifies
                        // only on a real transition.
                        val changed = entity.isVideoAvailable.value != available
                        entity.isVideoAvailable.value = available
                        changed
                    }, "video")
                }

                RoomEngineEvent.TX_USER_AUDIO_AVAILABLE -> {
                    val userId = map?.get("userId")?.toString() ?: return@launch
                    val available = map?.get("available") as? Boolean ?: false
                    updateSeat(userId, { entity ->
                        val changed = entity.isAudioAvailable.value != available
                        entity.isAudioAvailable.value = available
                        changed
                    }, "audio")
                }

                RoomEngineEvent.TX_USER_VOICE_VOLUME -> {
                    // Volumes for uids without a seat are ignored. No listener call is made here,
                    // because each seat's volume state is written directly.
                    val volumes = map?.get("userVolumes") as? ArrayList<TRTCCloudDef.TRTCVolumeInfo> ?: return@launch
                    // If totalVolume is missing or not an integer, no seat volumes are updated at
                    // all.
                    val totalVolume = map?.get("totalVolume")?.toString()?.toIntOrNull() ?: return@launch

                    volumes.forEach {
                        seatMap[it.userId]?.volume?.value = it.volume
                    }
                }

                // Per-user timeout: unlike RTC_RECEIVE_CALLING_TIMEOUT, it is not checked against
                // meetingId, and it marks the seat TimeOut before removing it.
                RoomEngineEvent.MEETING_USER_CALLING_TIMEOUT -> {
                    val id = map?.get("userId")?.toString() ?: return@launch
                    if (seatMap.containsKey(id)) {
                        seatMap.remove(id)
                        MeetingEngineManager.getInstance().meetingSession?.stopRemoteView(id)
                        val index = seatList.indexOfFirst { it.uid == id }
                        if (index >= 0) {
                            seatList[index].userStatus.value = RtcUserStatus.TimeOut
                            seatList.removeAt(index)
                            seatNotifyListener.onSeatRemoved(index)
                        }
                    }
                }


                else -> {

                }
            }
            }
        }
    }

    /**
     * Clears both collections without notifying the listener, then unsubscribes and cancels the
     * scope. After that, launches in this scope no longer run, so the instance cannot be reused.
     */
    fun release() {
        seatList.clear()
        seatMap.clear()

        RoomEventCenter.getInstance().run {
            removeListener(RoomEngineEvent.MEETING_LOCAL_INVITE_USERS, this@MeetingSeatViewModel)
            removeListener(RoomEngineEvent.RTC_RECEIVE_INVITE, this@MeetingSeatViewModel)
            removeListener(RoomEngineEvent.RTC_RECEIVE_REFUSE, this@MeetingSeatViewModel)
            removeListener(RoomEngineEvent.RTC_RECEIVE_END, this@MeetingSeatViewModel)
            removeListener(RoomEngineEvent.RTC_RECEIVE_CALLING_TIMEOUT, this@MeetingSeatViewModel)
            removeListener(RoomEngineEvent.TX_ENTER_ROOM, this@MeetingSeatViewModel)
            removeListener(RoomEngineEvent.TX_EXIT_ROOM, this@MeetingSeatViewModel)
            removeListener(RoomEngineEvent.TX_REMOTE_USER_ENTER_ROOM, this@MeetingSeatViewModel)
            removeListener(RoomEngineEvent.TX_REMOTE_USER_EXIT_ROOM, this@MeetingSeatViewModel)
            removeListener(RoomEngineEvent.TX_USER_VIDEO_AVAILABLE, this@MeetingSeatViewModel)
            removeListener(RoomEngineEvent.TX_USER_AUDIO_AVAILABLE, this@MeetingSeatViewModel)
            removeListener(RoomEngineEvent.TX_USER_VOICE_VOLUME, this@MeetingSeatViewModel)
            removeListener(RoomEngineEvent.MEETING_USER_CALLING_TIMEOUT, this@MeetingSeatViewModel)
        }

        scope.cancel()
    }

    /**
     * Copies only users in Calling or Meeting status. The first entry wins for a repeated uid, and
     * seats already present from earlier events are kept. The listener gets one
     * onSeatListInitialized call instead of per-seat inserts.
     */
    private fun initSeatList(session: MeetingSession) {
        Log.d("Meeting","MeetingSeatViewModel >> initSeatList")
        for (user in session.meetingModel.userList) {
            if (user.userStatus.value == RtcUserStatus.Calling || user.userStatus.value == RtcUserStatus.Meeting) {
                val entity = SeatUserEntity(user.uid, user.userInfo).apply {
                    isMaster.value = user.isMaster.value
                    isSelf.value = user.isSelf.value
                    isAudioAvailable.value = user.isAudioAvailable.value
                    isVideoAvailable.value = user.isVideoAvailable.value
                    volume.value = user.volume.value
                    userStatus.value = user.userStatus.value
                    invitedAt.value = user.invitedAt.value
                    // Every copied seat gets its own new view, including the local user's seat.
                    cloudVideoView = TXCloudVideoView(context)
                }
                if (!seatMap.containsKey(user.uid)) {
                    seatMap[user.uid] = entity
                    seatList.add(entity)
                    // The seat is already in seatMap with these same flags, so updateSeat sees no
                    // change and sends no update. updateLocalVideo is called without a view, so a
                    // true flag starts no preview here.
                    if (entity.isSelf.value) {
                        updateLocalVideo(entity.isVideoAvailable.value)
                        updateLocalAudio(entity.isAudioAvailable.value)
                    } else {
                        entity.cloudVideoView?.let {
                            session.startRemoteView(entity.uid, it)
                        }
                    }
                }
            }
        }
        Log.d("Meeting","seatList:${seatList}.")
        seatNotifyListener.onSeatListInitialized()
    }

    /**
     * This meetingId parameter shadows the property, and the join uses the argument. Seats are
     * cleared without listener notification before the join starts.
     */
    fun joinQuickMeeting(
        meetingId: String,
        audioEnabled: Boolean,
        device: AppRTCAudioManager.AudioDevice,
        videoEnabled: Boolean
    ) {
        scope.launch {
            seatList.clear()
            seatMap.clear()

            // Subscribers see true before the engine join starts and false after the listener
            // receives the result.
            joinSignal.emit(true)
            val engineManager = MeetingEngineManager.getInstance()
            val result = engineManager.joinQuickMeeting(
                meetingId,
                audioEnabled,
                device,
                videoEnabled
            ){
                // Empty or null messages are dropped; tryEmit is used because this callback is not
                // a suspending context.
                if (!it.isNullOrEmpty()) {
                    // 直接使用 tryEmit(非挂起)
                    seatChangeSignal.tryEmit(it)
                }
            }
            seatNotifyListener.onJoinResult(result)
            joinSignal.emit(false)
        }
    }

    /**
     * Suspends while user info loads. The status defaults to Meeting, and invite handling
     * overwrites it to Calling. The remote view is started at once, even for invited users who
     * have not entered the room.
     */
    private suspend fun obtainRemoteUser(userId: String): SeatUserEntity {
        val info = UserInfoManager.instance.loadUserInfo(userId)
        val entity = SeatUserEntity(
            userId,
            info,
            userStatus = mutableStateOf(RtcUserStatus.Meeting)
        )
        entity.cloudVideoView = TXCloudVideoView(context)
        MeetingEngineManager.getInstance().meetingSession?.startRemoteView(userId, entity.cloudVideoView!!)
        return entity
    }

    /**
     * The updater runs only when the uid has a seat, and returns whether the value changed. On
     * true, the seat index is found by linear scan and reported with an empty payload.
     */
    private fun updateSeat(uid: String, updater: (SeatUserEntity) -> Boolean, type: String) {
        val entity = seatMap[uid]
        if (entity != null && updater(entity)) {
            val index = seatList.indexOfFirst { it.uid == uid }
            if (index >= 0) {
                seatNotifyListener.onSeatUpdated(index, "")
            }
        }
    }

    /**
     * With no session, only the seat flag changes; without a seat for the local uid, only the
     * session changes.
     */
    fun updateLocalAudio(audioOn: Boolean) {
        val meetingEngineManager = MeetingEngineManager.getInstance()
        val session = meetingEngineManager.meetingSession
        if (audioOn) {
            session?.unmuteLocalAudio()
        } else {
            session?.muteLocalAudio()
        }
        val uid = UserInfo.uid
        val entity = seatMap[uid]
        if (entity != null) {
            updateSeat(entity.uid, { seatUserEntity ->
                val changed = seatUserEntity.isAudioAvailable.value != audioOn
                seatUserEntity.isAudioAvailable.value = audioOn
                changed
            }, "audio")
        }
    }

    /**
     * Turning video on starts a preview only when a view is passed in, while turning it off always
     * stops the preview. The seat flag follows videoOn either way.
     */
    fun updateLocalVideo(videoOn: Boolean, cloudVideoView: TXCloudVideoView? = null) {
        val meetingEngineManager = MeetingEngineManager.getInstance()
        val session = meetingEngineManager.meetingSession
        if (videoOn) {
            if (cloudVideoView != null) {
                session?.startLocalPreview(cloudVideoView)
            }
        } else {
            session?.stopLocalPreview()
        }
        val uid = UserInfo.uid
        val entity = seatMap[uid]
        if (entity != null) {
            updateSeat(entity.uid, { seatUserEntity ->
                val changed = seatUserEntity.isVideoAvailable.value != videoOn
                seatUserEntity.isVideoAvailable.value = videoOn
                changed
            }, "video")
        }
    }
}
