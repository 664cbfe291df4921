/*
 * Keeps the state for one contacts node screen as StateFlows: the node's content, its name, the
 * breadcrumb list, the current mode and the total member count. openContactsNode starts the first
 * load. switchNodeModel flips the node between mode 0 and mode 1 and loads it again. Both go
 * through fetchContactsNodeUIModel, which runs on the IO dispatcher and emits results in stages.
 * Mode 0 shows structure nodes with structure members in front of them. Mode 1 shows area alumni
 * and sub-areas, or random contacts from the same structure. switchJob holds the one running load,
 * so a switch can cancel it.
 */
package com.ixlevel.whochat.ui.fragment.contact

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import provider.AreaProvider
import app.storage.ContactsProvider
import com.ixlevel.whochat.data.items.ContactsNodeBean
import com.ixlevel.whochat.data.items.ContactsNodeBean.Companion.toList
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.repository.ContactRepository
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.uimodel.ContactsNodeUIModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactsNodeViewModel(private val contactRepository: ContactRepository) : ViewModel() {

    /**
     * A null value means no node model has been emitted yet, and openContactsNode uses that as its
     * guard against loading twice.
     */
    private val nodeModelState = MutableStateFlow<ContactsNodeUIModel?>(null)
    val nodeModelFlow = nodeModelState.asStateFlow()

    private val nodeNameState = MutableStateFlow<String?>(null)
    val nodeNameFlow = nodeNameState.asStateFlow()

    /**
     * Seeded from the first fetched node's toList and filled only while it is empty, so later
     * fetches never replace it.
     */
    private val contactsState = MutableStateFlow<List<ContactsNodeBean>>(emptyList())
    val contactsFlow = contactsState.asStateFlow()

    /**
     * Mirrors the current mode of the node, which is 0 or 1.
     */
    private val countState = MutableStateFlow(0)
    val countFlow = countState.asStateFlow()

    /**
     * Fetched only while it is still null, so the first count found is kept after later switches
     * between modes.
     */
    private val totalCountState = MutableStateFlow<Int?>(null)
    val totalCountFlow = totalCountState.asStateFlow()

    /**
     * Looked up on first use. The result may be null, and every use goes through a safe call,
     * which then skips that data.
     */
    private val contactsProvider by lazy { IMCenter.getInstance().findProvider(ContactsProvider::class.java) }
    private val areaProvider by lazy { IMCenter.getInstance().findProvider(AreaProvider::class.java) }

    private var switchJob: Job? = null

    fun openContactsNode(nodeBean: ContactsNodeBean) {
        // Loads only on the first open. Later calls keep the current model and do not fetch
        // again. A switch made while this first load runs cancels it.
        if (null == nodeModelState.value) {
            switchJob = viewModelScope.launch {
                fetchContactsNodeUIModel(nodeBean)
            }
        }
    }

    fun switchNodeModel(nodeBean: ContactsNodeBean) {
        // Cancelling first stops an older load from emitting over the new one. The cancellation
        // takes effect at a suspending emit or at ensureActive.
        switchJob?.cancel()
        switchJob = viewModelScope.launch {
            // node model 0 and 1 toggle each other
            val lastModel = when (nodeBean.nodeModel) {
                0 -> 1
                1 -> 0
                else -> null
            }
            if (lastModel != null) {
                nodeBean.nodeModel = lastModel
                countState.emit(lastModel)
                fetchContactsNodeUIModel(nodeBean)
            }
        }
    }

    private suspend fun fetchContactsNodeUIModel(bean: ContactsNodeBean) {
        withContext(Dispatchers.IO) {
            when (bean.nodeModel) {
                0 -> {
                    nodeNameState.emit(bean.name)
                    countState.emit(0)
                    contactsState.value.let {
                        if (null == it || it.isEmpty()) {
                            contactsState.emit(bean.toList())
                        }
                    }
                    // Without a structureId, mode 0 stops after the name, the mode and the seed.
                    // Any node model emitted earlier stays as it was.
                    val memberNodeId = bean.structureId ?: return@withContext
                    val spaceId = UserInfo.instance.spaceId
                    val contactsNodeContent = ArrayList<Any>()
                    // fetch contacts structure list
                    val contactsNodes = contactsProvider?.getContactsNode(bean)
                    contactsNodes?.let { contactsNodeContent.addAll(it) }
                    // Structure nodes are emitted first, so they can show before the member
                    // request returns.
                    nodeModelState.emit(ContactsNodeUIModel(bean.supportAreaFlag, contactsNodeContent, null))
                    // fetch area member list
                    contactRepository.fetchStructureMember(spaceId, memberNodeId)?.let {
                        // Members are tagged only when an ancestor has an area flag. isFirst_os
                        // marks the start of each run of equal groups: groups A, A, B flag the
                        // first and third members.
                        if (hasSupportAreaInParents(bean)) {
                            val groupSet = HashSet<String>()
                            val groupList = ArrayList<String>()
                            var lastGroup: String? = null
                            for (contacts in it) {
                                contacts.type_os = 0
                                contacts.area?.group?.let { group ->
                                    if (groupSet.add(group)) groupList.add(group)
                                    if (group != lastGroup) {
                                        contacts.isFirst_os = true
                                        lastGroup = group
                                    }
                                }
                            }
                        }
                        // Stops a cancelled load before it merges members into the model.
                        ensureActive()
                        // Adds the members to the front of whatever model is current. It retries
                        // if another emission changes the model between the read and the set. If
                        // the model is null, the update is null too, the set succeeds and nothing
                        // is added.
                        while (true) {
                            val old = nodeModelState.value
                            val update = old?.run {
                                val contentUpdate = nodeContentList.toMutableList().apply {
                                    addAll(0, it)
                                }
                                copy(nodeContentList = contentUpdate)
                            }
                            if (nodeModelState.compareAndSet(old, update)) break
                        }
                    }
                    // fetch total count
                    if (null == totalCountState.value) {
                        // contacts
                        contactRepository.fetchStructureInfo(spaceId, memberNodeId)?.total?.let {
                            totalCountState.emit(it.toInt())
                        }
                    }
                }
                1 -> {
                    nodeNameState.emit(bean.name)
                    countState.emit(1)
                    contactsState.value.let {
                        if (null == it || it.isEmpty()) {
                            contactsState.emit(bean.toList())
                        }
                    }
                    val spaceId = UserInfo.instance.spaceId
                    val areaId = bean.areaId
                    val structId = bean.structureId
                    var groupNames
                    : List<String>? = null
                    val dataItems = ArrayList<Any>()
                    when {
                        // The area path runs when an areaId exists or no structureId exists. When
                        // both are null, nothing is fetched and an empty model is emitted.
                        areaId != null || structId == null -> {
                            // fetch area alumnus member
                            areaId?.let {
                                contactRepository.fetchAreaAlumnusMemberList(it)?.let { data ->
                                    val groupSet = HashSet<String>()
                                    val groupList = ArrayList<String>()
                                    var lastGroup: String? = null
                                    for (member in data) {
                                        member.type_os = 1
                                        member.year?.let { y ->
                                            y.drop(2).let { group ->
                                                if (groupSet.add(group)) groupList.add(group)
                                                if (group != lastGroup) {
                                                    member.isFirst_os = true
                                                    lastGroup = group
                                                }
                                            }
                                        }
                                    }
                                    // Holds the distinct groups in the order they first appear.
                                    groupNames = ArrayList(groupList)
                                    dataItems.addAll(data)
                                }
                                // fetch all sub nodes
                                bean.areaLevel?.let { level ->
                                    areaProvider?.fetchSubAreas(it, (level.toInt() + 1).toString())?.let { area ->
                                        dataItems.addAll(area)
                                    }
                                }
                            }
                        }
                        else -> {
                            // fetch alumnus cards
                            areaProvider?.fetchSameStructRandomContact()?.let {
                                dataItems.addAll(it)
                            }
                        }
                    }
                    // emit
                    nodeModelState.emit(ContactsNodeUIModel(bean.supportAreaFlag, dataItems, groupNames))
                    // fetch total count
                    if (null == totalCountState.value) {
                        // Uses the same branch rule as the content fetch above, so the count
                        // matches the kind of data shown.
                        when {
                            areaId != null || structId == null -> {
                                // area
                                areaId?.let { area ->
                                    contactRepository.fetchAreaTotalMember(area)?.let {
                                        totalCountState.emit(it)
                                    }
                                }
                            }
                            else -> {
                                // contacts
                                contactRepository.fetchStructureInfo(spaceId, bean.structureId)?.total?.let {
                                    totalCountState.emit(it.toInt())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // checks the node and its ancestors, stopping before the root node
    private fun hasSupportAreaInParents(bean: ContactsNodeBean?): Boolean {
        // Example: for leaf → mid → root, the flags of leaf and mid are checked, and root's flag
        // never is. A null bean or a root bean returns false.
        var parents = bean
        while (parents?.parent != null) {
            if (parents.supportAreaFlag != null) return true
            parents = parents.parent
        }
        return false
    }
}
