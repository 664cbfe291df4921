/*
 * Keeps a Compose-observable list of meeting snapshots in step with the server's meeting list. The
 * list is fetched once when the ViewModel is created, and each entry point (enter, leave, end
 * signal, invite signal) refetches it first and only then adjusts the matching entry's in-meeting
 * flag or removes it. Listeners registered in init feed meeting-end signals, logout and
 * answered-on-another-device events into the same list, and logout empties it. Because every
 * refetch clears and rebuilds the list, local flag changes last only until the next fetch.
 */
package com.ixlevel.whochat.compose.vm

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.meeting.MeetingSnapshot
import com.garbetra.imcore.ImCoreClient
import data.network.api.MeetingApi
import com.ixlevel.whochat.data.network.response.MeetingListResp
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.rtcroom.RoomEventCenter
import com.ixlevel.whochat.store.UserInfo
import event.MeetingEventListener
import login.LoginStateListener
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

class MeetingSnapsViewModel: ViewModel(), RoomEventCenter.RoomEventListener {

    // repo
    private val meetingRepoLazy: Lazy<MeetingApi> = KoinJavaComponent.inject<MeetingApi>(MeetingApi::class.java)
    val meetingRepo: MeetingApi
        get() = meetingRepoLazy.value

    /**
     * Compose recomposes on add, remove and clear of this list, while each snapshot's subject and
     * isInMeeting are separate state holders written through value.
     */
    val meetingSnaps = mutableStateListOf<MeetingSnapshot>()

    init {
        viewModelScope.launch {
            fetchMeetingList()
        }

        // meeting begin / end signals
        val inviteTagProxy = ImCoreClient.instance.getImChangeListener()
        // Only the end signal is acted on; onMeetingStart does nothing.
        inviteTagProxy.registerListenerForViewModel(this, object : MeetingEventListener {
            override fun onMeetingStart(meetingId: String) {
            }

            override fun onMeetingEnd(meetingId: String) {
                onReceiveEndSign(meetingId)
            }
        })

        // clear meeting snapshots on logout
        IMCenter.getInstance().addUseStatusListener(this, object : LoginStateListener {
            override fun onLoginIn() {
            }

            override fun onLoginOut() {
                meetingSnaps.clear()
            }

        })

        // call answered on another device
        RoomEventCenter.getInstance().addListener(RoomEventCenter.RoomEngineEvent.OTHER_OS_ANSWER, this)
    }

    override fun onEngineEvent(
        key: RoomEventCenter.RoomEngineEvent,
        map: Map<String, Any?>?
    ) {
        when(key) {
            RoomEventCenter.RoomEngineEvent.OTHER_OS_ANSWER -> {
                // A null map, a missing key or a null value leaves the list untouched.
                val roomId = map?.get("roomId")?.toString()
                // the call was answered on another device
                roomId?.let {
                    val snap = meetingSnaps.find { it.meetingId == roomId }
                    // If no snapshot has this id, the event is ignored.
                    snap?.isInMeeting?.value = true
                }
            }
            else -> {}
        }
    }

    private suspend fun fetchMeetingList() {
        val result = meetingRepo.queryMeetingList()
        // A non-Success result, or data of another type, gives a null list; since the clear below
        // still runs, a failed fetch leaves the list empty.
        val data = (result as? NetworkResult.Success<*>)?.data as? MeetingListResp
        val list = data?.list
        meetingSnaps.clear()
        if (list != null) {
            val modelList = list.map { item ->
                MeetingSnapshot(item.meetingId).apply {
                    subject.value = item.subject
                    val user = item.participants.find { it.userId == UserInfo.uid }
                    // Only a participant entry for the current uid whose status is 2 counts as in
                    // the meeting; if that user is absent or has any other status, the flag is
                    // false.
                    isInMeeting.value = user != null && user.status == 2
                }
            }
            meetingSnaps.addAll(modelList)
        }
    }

    fun onEnterMeeting(meetingId: String) {
        viewModelScope.launch {
            fetchMeetingList()
            // Set after the refetch, so the flag is true even if the server list does not yet show
            // the user as joined; a meeting missing from the refreshed list is not re-added.
            meetingSnaps.find { it.meetingId == meetingId }?.also { snap ->
                snap.isInMeeting.value = true
            }
        }
    }

    fun onLeaveMeeting(meetingId: String) {
        viewModelScope.launch {
            fetchMeetingList()
            meetingSnaps.find { it.meetingId == meetingId }?.also { snap ->
                snap.isInMeeting.value = false
            }
        }
    }

    fun onReceiveEndSign(meetingId: String) {
        viewModelScope.launch {
            fetchMeetingList()
            // Removed after the refetch, so the ended meeting disappears even if the server still
            // lists it.
            meetingSnaps.removeIf { it.meetingId == meetingId }
        }
    }

    fun onReceiveInviteSign(meetingId: String, meetingSubject: String, inviteFlag: Boolean) {
        viewModelScope.launch {
            fetchMeetingList()
            // Marks the invited meeting as not joined after refreshing; the subject and flag
            // arguments are not read here.
            meetingSnaps.find { it.meetingId == meetingId }?.also { snap ->
                snap.isInMeeting.value = false
            }
        }
    }

}
