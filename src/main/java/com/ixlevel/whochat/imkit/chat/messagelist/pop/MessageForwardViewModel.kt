/*
 * Backs a message-forward picker: it loads the user's recent sessions once into sessionsFlow, runs
 * keyword searches over them, and loads a group's members as selectable contacts. Selection comes
 * from an attached ContractSelectViewModel: isSelected reads its id sets when rows are built, and
 * the contractSelectViewModel setter collects its selectEventFlow to flip isSelect on matching
 * session rows. Group search scans only cachedSessions, so getGroupSearchSessionsOrEmpty must run
 * after sessions are loaded and before executeGroupSearch. Each search reports progress on a
 * status flow: 0 after a reset, 1 while scanning, 2 once results are emitted. A session listener
 * registered at construction pushes group ids into keywordFlow when members are kicked or a group
 * is disbanded.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.model.ForwardParams
import app.chat.model.UiContact
import chat.event.SessionListenerAdapter
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.garbetra.imcore.enums.NotifyCC
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.ixlevel.whochat.store.UserInfo
import data.network.api.ContactApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

class MessageForwardViewModel : ViewModel() {

    private val sessionRepository: ContactApi by KoinJavaComponent.inject(ContactApi::class.java)
    var forwardParams: ForwardParams? = null
    private val keywordFlow = MutableStateFlow("")
    val keywordState = keywordFlow.asStateFlow()

    /**
     * Only kick and disband events with a non-empty group id reach keywordFlow; onMembersLeft does
     * nothing.
     */
    private val sessionEventListener = object : SessionListenerAdapter() {
        override fun onMembersLeft(gid: String, ids: List<String>?) {
        }

        override fun onMembersKicked(gid: String, ids: List<String>?) {
            if (gid.isNotEmpty()) {
                viewModelScope.launch { keywordFlow.emit(gid) }
            }
        }

        override fun onGroupDisbanded(gid: String) {
            super.onGroupDisbanded(gid)
            if (gid.isNotEmpty()) {
                viewModelScope.launch { keywordFlow.emit(gid) }
            }
        }
    }

    private var selectEventJob: Job? = null

    var contractSelectViewModel: ContractSelectViewModel? = null
        set(it) {
            // Cancelling the previous job first keeps at most one picker's events being collected;
            // for a null picker the new coroutine returns at once, so assigning null just stops
            // collection.
            selectEventJob?.cancel()
            selectEventJob = viewModelScope.launch {
                (it ?: return@launch).selectEventFlow.collect { event ->
                    sessionsFlow.update { list ->
                        list.find { session -> (session.data as SessionEntity).oppositeId == event.id }?.isSelect =
                            event.isSelect
                        // Only the first session whose oppositeId equals the event id is changed,
                        // in place, and the same list instance is handed back.
                        return@update list
                    }
                }
            }
            field = it
        }

    init {
        // keywordFlow is initialized above this block, since initializers and init blocks run in
        // textual order, so the listener's callbacks can already use it.
        ImCoreClient.instance.getImChangeListener().registerSessionListenerForViewModel(this, sessionEventListener)
    }

    private val sessionsFlow = MutableStateFlow(arrayListOf<UiContact>())
    val sessionsState = sessionsFlow.asStateFlow()

    /**
     * replay = 1 lets a collector that subscribes late still receive the latest status or result
     * list.
     */
    private val recentSearchStatusFlow = MutableSharedFlow<Int>(replay = 1)
    val recentSearchStatus = recentSearchStatusFlow.asSharedFlow()

    private val recentSearchResultsFlow = MutableSharedFlow<List<UiContact>>(replay = 1)
    val recentSearchResults = recentSearchResultsFlow.asSharedFlow()

    private val cachedSessions = arrayListOf<UiContact>()

    /**
     * 群组搜索
     */
    private val groupSearchStatusFlow = MutableSharedFlow<Int>(replay = 1)
    private val groupSearchResultsFlow = MutableSharedFlow<List<UiContact>>(replay = 1)
    val groupSearchStatus = this.groupSearchStatusFlow.asSharedFlow()
    val groupSearchResults = this.groupSearchResultsFlow.asSharedFlow()

    /**
     * getting cached sessions, filled with the group sessions on first use
     */
    fun getGroupSearchSessionsOrEmpty(): List<UiContact> {
        // Filled only while empty: if no sessions are loaded yet or none is a group, the cache
        // stays empty and the next call tries again; once filled, this class never refreshes it.
        if (cachedSessions.isEmpty()) {
            val raw = sessionsFlow.value
            cachedSessions.addAll(raw.filter { (it.data as SessionEntity).isGroup }, )
        }
        return cachedSessions
    }

    fun fetchRecentSession(type: Int) {
        // Loads once: a non-empty session list makes later calls no-ops, whatever type is passed.
        if (sessionsFlow.value.isNotEmpty()) {
            return
        }

        viewModelScope.launch {
            val sessions = when (type) {
                // Type 0 loads every session, any other value loads user sessions only; only the
                // first emission is used, and if the flow ends without one nothing is emitted.
                0 -> sessionRepository.loadSessionList(UserInfo.uid)
                else -> sessionRepository.loadSessionListOnlyUser(UserInfo.uid)
            }.firstOrNull()

            if (sessions != null) {
                val list: List<UiContact> = sessions.map {
                    when (it.latestMsgType) {
                        // Sessions whose latest message type is the service channel are dropped; a
                        // session without oppositeId starts unselected.
                        NotifyCC.SERVICE_CHANNEL.value -> {
                            null
                        }

                        else -> UiContact(it, true, true, it.oppositeId?.let { id -> isSelected(id) } ?: false)
                    }

                }.filterNotNull()
                sessionsFlow.emit(ArrayList(list))
            }
        }
    }

    /** Forgets the forward in hand and its picker's selection, as the picker closes. */
    fun clearAll() {
        forwardParams = null
        // Goes through the setter, which cancels collection of the old picker's selection events.
        contractSelectViewModel = null
    }

    fun resetGroupSearch() {
        viewModelScope.launch {
            groupSearchStatusFlow.emit(0)
        }
    }

    fun resetSearch() {
        viewModelScope.launch {
            recentSearchStatusFlow.emit(0)
        }
    }

    /**
     * False whenever no picker is attached; an id counts as selected if it is in either the picked
     * ids or the default ids.
     */
    fun isSelected(id: String): Boolean {
        if (contractSelectViewModel?.selectedIds?.contains(id) == true) {
            return true
        }
        if (contractSelectViewModel?.defaultUserIds?.contains(id) == true) {
            return true
        }
        return false
    }

    fun executeGroupSearch(keyword: String?) {
        // A null or empty keyword emits nothing, so the previous status and results stay in place.
        if (keyword.isNullOrEmpty()) return
        viewModelScope.launch {
            groupSearchStatusFlow.emit(1)

            val results = ArrayList<UiContact>()
            cachedSessions.forEach {
                Log.d(
                    "zzz",
                    "title:${(it.data as SessionEntity).sessionTitle}. keyword:$keyword. isSelect:${it.isSelect}"
                )
                // Case-sensitive substring match: keyword "Team" matches "Team A" but not "team
                // b". Matches are the cached objects themselves, so their isSelect is shared with
                // the cache.
                if ((it.data as SessionEntity).sessionTitle?.contains(keyword) == true && (it.data as SessionEntity).isGroup) {
                    results.add(it)
                }
            }

            groupSearchResultsFlow.emit(results)
            groupSearchStatusFlow.emit(2)
        }
    }

    fun executeRecentSearch(keyword: String?) {
        if (keyword.isNullOrEmpty()) return
        viewModelScope.launch {
            recentSearchStatusFlow.emit(1)

            // Scans the whole loaded list, groups and one-to-one sessions alike, with the same
            // case-sensitive match as group search.
            val value = sessionsFlow.value

            val results = ArrayList<UiContact>()
            value.forEach {
                Log.d("zzz", "title:${(it.data as SessionEntity).sessionTitle}. keyword:$keyword. isSelect:${it.isSelect}")
                if ((it.data as SessionEntity).sessionTitle?.contains(keyword) == true) {
                    results.add(it)
                }
            }

            recentSearchResultsFlow.emit(results)
            recentSearchStatusFlow.emit(2)
        }
    }

    /**
     * Returns null when GroupInfoManager yields no member list; otherwise each member becomes a
     * selectable UiContact whose isSelect reflects the attached picker, with the member data's
     * last two fields left null.
     */
    suspend fun fetchGroupMember(id: String): List<UiContact>? {
        return GroupInfoManager.instance.loadGroupMembers(id)?.map {
            // convert the core member data into the app's member model
            UiContact(
                com.ixlevel.whochat.data.network.response.ContactMemberData(
                    it.uid,
                    it.bucketName,
                    it.email,
                    it.fileName,
                    it.name,
                    it.phone,
                    it.profileUrl,
                    it.jobLevel,
                    it.dept,
                    null,
                    null
                )
            ).apply {
                isSelect = isSelected(it.uid ?: "")
                enableSelect = true
            }
        }
    }
}
