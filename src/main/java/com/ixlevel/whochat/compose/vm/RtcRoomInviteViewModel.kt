/*
 * Builds the list of people who can be invited to an RTC room and keeps their checkbox states in
 * step with a ContractSelectViewModel. Setting sid starts the loading: an empty sid takes
 * one-to-one contacts from the session list, and any other value is loaded as a group whose
 * members become the candidates. Each candidate is wrapped in a SelectUiModel and appended to
 * uiState's groupUserList. A candidate is disabled when its uid is among the select view model's
 * default ids, and checked when it is selected or default. Because these flags are read at load
 * time, selectViewModel should be set before sid, or refreshItemStates called afterwards.
 */
package com.ixlevel.whochat.compose.vm

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.network.api.MeetingApi
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.garbetra.imcore.enums.NotifyCC
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import chat.ui.model.RoomInviteModel
import chat.ui.model.SelectUiModel
import org.koin.java.KoinJavaComponent

class RtcRoomInviteViewModel : ViewModel() {

    /**
     * Collector of the current selectViewModel's selection events; it is replaced each time that
     * property changes.
     */
    private var selectJob: Job? = null

    var selectViewModel: ContractSelectViewModel? = null
        set(value) {
            // A new value cancels the old collection first, so only one select view model drives
            // isSelect at a time; setting null just stops collecting. Events for ids not in
            // groupUserList are ignored.
            if (field != value) {
                field = value
                selectJob?.cancel()
                selectJob = viewModelScope.launch {
                    value?.selectEventFlow?.collect { event ->
                        // 找到对应 ID 的那个条目
                        val uiItem =
                            uiState.value.groupUserList.find { item -> item.id == event.id }

                        // 界面上存在这个人时，更新其选中状态
                        uiItem?.isSelect?.value = event.isSelect
                    }
                }
            }
        }

    /**
     * The candidate list inside this state is appended to in place; the state object itself is
     * never replaced.
     */
    val uiState = mutableStateOf(RoomInviteModel())

    /**
     * Emits the group loaded for a non-empty sid; it stays null for an empty sid or a group that
     * fails to load.
     */
    val groupInfoFlow = MutableStateFlow<GroupInfo?>(null)

    /**
     * Cached invite count, filled by the first successful fetchMeetingNum call.
     */
    private var meetingNum: Int? = null

    var sid: String = "-1"
        set(value) {
            // Assigning the same value again does nothing, so no duplicate load is started.
            if (field != value) {
                field = value
                viewModelScope.launch {
                    if (value.isEmpty()) {
                        viewModelScope.launch {
                            val client = ImCoreClient.instance
                            val list = mutableListOf<SelectUiModel>()
                            // Only the first emission of the session list is used, so later
                            // session changes are not reflected here.
                            client.loadSessionList(UserInfo.uid).first().forEach {
                                // 跳过系统频道和群组会话
                                if (it.latestMsgType != NotifyCC.SERVICE_CHANNEL.value && !it.isGroup) {
                                    val oppositeId = it.oppositeId
                                    if (oppositeId != null) {
                                        val userInfo =
                                            IMCenter.getInstance().userInfoManager
                                                .loadUserInfo(oppositeId)
                                        // Sessions with no opposite id, or whose user info can't
                                        // be loaded, are dropped.
                                        if (userInfo != null) {
                                            val uiModel =
                                                SelectUiModel(userInfo.uid, userInfo)
                                            uiModel.showSelectBox.value = true
                                            uiModel.enableSelect.value =
                                                !containsInSelected(userInfo.uid)
                                            uiModel.isSelect.value =
                                                containsInSelectedOrDefault(userInfo.uid)
                                            list.add(uiModel)
                                        }
                                    }
                                }
                            }
                            // Candidates are built in a local list and appended in one call.
                            uiState.value.groupUserList.addAll(list)
                        }
                        return@launch
                    }

                    // A non-empty sid is used as a group id; if no group info comes back, nothing
                    // is emitted or added.
                    IMCenter.getInstance().groupInfoManager.loadGroupInfo(sid)?.let {
                        groupInfoFlow.emit(it)
                        val list = mutableListOf<SelectUiModel>()
                        it.idList?.forEach {
                            IMCenter.getInstance()
                                .userInfoManager.loadUserInfo(it)?.let { userInfo ->
                                    val uiModel =
                                        SelectUiModel(userInfo.uid, userInfo)
                                    uiModel.showSelectBox.value = true
                                    uiModel.enableSelect.value =
                                        !containsInSelected(userInfo.uid)
                                    uiModel.isSelect.value =
                                        containsInSelectedOrDefault(userInfo.uid)
                                    list.add(uiModel)
                                }
                        }
                        uiState.value.groupUserList.addAll(list)
                    }
                }
            }
        }

    private val meetingApi: MeetingApi by KoinJavaComponent.inject(MeetingApi::class.java)

    /**
     * Later calls return the cached value even for a different conferenceID; if the request
     * throws, nothing is cached and the next call retries.
     */
    suspend fun fetchMeetingNum(conferenceID: String): Int {
        meetingNum?.let {
            return it
        }
        this.meetingNum = meetingApi.getInviteNumber(conferenceID)
        return meetingNum!!
    }

    /**
     * Returns true only for uids in defaultUserIds, and false when selectViewModel is null; such
     * users get a disabled box.
     */
    private fun containsInSelected(uid: String): Boolean {
        return selectViewModel?.defaultUserIds?.contains(uid) == true
    }

    /**
     * Example: a uid in selectedIds but not in the defaults returns true; a uid in neither set, or
     * any uid while selectViewModel is null, returns false.
     */
    private fun containsInSelectedOrDefault(uid: String): Boolean {
        val inSelected = selectViewModel?.selectedIds?.contains(uid) == true
        if (!inSelected) {
            val inDefault = selectViewModel?.defaultUserIds?.contains(uid) == true
            if (!inDefault) return false
        }
        return true
    }


    /**
     * Recomputes the flags of every loaded item from the current select view model, e.g. after it
     * is assigned or its id sets change.
     */
    fun refreshItemStates() {
        uiState.value.groupUserList.forEach {
            it.showSelectBox.value = true
            it.enableSelect.value = !containsInSelected(it.id)
            it.isSelect.value = containsInSelectedOrDefault(it.id)
        }
    }

    companion object
}
