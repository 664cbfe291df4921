/*
 * Holds the state for a contact directory screen that browses an address-book structure tree. On
 * creation it starts a loop that fetches random contacts from the same structure and publishes
 * them through randomContactState. loadRootContractDatas loads the root node, emits it, then
 * builds a flat list of that node's members followed by its child structures. When selectable is
 * on, members are wrapped as UiContact using the current included and excluded uid lists. For that
 * reason, setSelectable and the uid setters must be called before loading.
 */
package com.ixlevel.whochat.ui.fragment.contact

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contact2.UiContact
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.repository.ContactRepository
import com.ixlevel.whochat.store.AddressBookStructureTreeStore
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.uimodel.RandomUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ContactViewModel(private val contactRepository: ContactRepository) : ViewModel() {
    private val pageCounterState = MutableStateFlow<Int>(0)
    val pageCounterFlow = pageCounterState.asStateFlow()

    val pulseEvents = MutableSharedFlow<Unit>(replay = 1)

    private val randomContactState = MutableStateFlow<RandomUiModel?>(null)

    // 联系人 树 数据
    private val rootTreeState = MutableStateFlow<AddressBookTreeData?>(null)
    val rootTreeFlow = rootTreeState.asStateFlow()

    // 联系人 树 列表（当前节点下的成员及子节点）
    private val structureListState = MutableStateFlow<ArrayList<Any>?>(null)
    private val structureListFlow = structureListState.asStateFlow()

    val structureEvents = MutableSharedFlow<ArrayList<Any>>()


    val includedUids = ArrayList<String>()
    val excludedUids = ArrayList<String>()
    private var selectable = false

    init {
        // Runs on Dispatchers.Default. It fetches once immediately, then again after each
        // 30,000,000 ms delay, until viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.Default) {
            fetchSameStructRandomContact()
            while (true) {
                delay(30_000_000L)
                fetchSameStructRandomContact()
            }
        }
    }


    suspend fun fetchSameStructRandomContact() {
        contactRepository.fetchSameStructRandomContact().let {
            // A null repository result still emits a RandomUiModel, with both fields null.
            val randomUiModel = RandomUiModel(it?.userProfiles, it?.menuName)
            randomContactState.emit(randomUiModel)
        }
    }

    /**
     * Hands out the mutable flow itself, so callers can also write to it.
     */
    fun getRandomContactState(): MutableStateFlow<RandomUiModel?> {
        return randomContactState
    }

    fun getStructureListFlow(): StateFlow<ArrayList<Any>?> {
        return structureListFlow
    }


    //获取某个架构下的成员，优先成员排在最前面
    private suspend fun getStructureMember(
        spaceId: String,
        structureId: String,
        priorityUids: List<String>?
    ): ArrayList<Any>? {
        // Returns members in the order the repository gives them. If priorityUids is given, those
        // members move to the front in priorityUids order: members [a,b,c] with priorities [c,a]
        // become [c,a,b].
        val datas = ArrayList<Any>()

        contactRepository.fetchStructureMember(spaceId, structureId)?.also {
            if (priorityUids.isNullOrEmpty()) {
                it.also { data ->
                    if (selectable) {
                        data.map(::wrapMember).also(datas::addAll)
                    } else {
                        datas.addAll(data)
                    }
                }
            } else {
                // 优先成员组：
                // 1. 从普通成员中去除，并按固定顺序排序
                // 2. 添加到普通列表头部
                val priorityGroup = ArrayList<ContactMemberData>()
                it.forEach { data ->
                    if (!priorityUids.contains(data.uid)) {
                        if (selectable) {
                            datas.add(wrapMember(data))
                        } else {
                            datas.add(data)
                        }
                    } else {
                        priorityGroup.add(data)
                    }
                }

                // A priority uid with no matching member is dropped by mapNotNull. If the same uid
                // appears twice in priorityUids, its member is inserted twice.
                priorityUids.mapNotNull { uid ->
                    if (selectable) {
                        priorityGroup.firstOrNull { member -> member.uid == uid }
                            ?.let(::wrapMember)
                    } else {
                        priorityGroup.firstOrNull { member -> member.uid == uid }
                    }
                }.also { priorityGroup ->
                    datas.addAll(0, priorityGroup)
                }
            }
        }

        // An empty result, or a null fetch, becomes null rather than an empty list.
        return datas.ifEmpty { null }
    }


    //获取当前节点下的所有数据
    private suspend fun getStructuresData(structuresData: AddressBookTreeData?): ArrayList<Any> {
        // Builds the node's direct members first, then its child structures. Members come from the
        // repository and child structures from the node itself. A node with no structureId
        // contributes only its children, and a null node gives an empty list.
        val listItems = ArrayList<Any>()
        structuresData?.let {
            if (!it.structureId.isNullOrEmpty()) {
                val spaceId = UserInfo.instance.spaceId
                val datas: ArrayList<Any>? = getStructureMember(
                    spaceId, it.structureId, null
                )
                datas?.also {
                    listItems.addAll(datas)
                }
            }
            it.structures?.also {
                listItems.addAll(it)
            }
        }
        return listItems
    }


    //获取根节点下的子节点以及子成员
    fun loadRootContractDatas() {
        viewModelScope.launch {
            val addressBookStructureTreeStore = AddressBookStructureTreeStore.getInstance()
            //获取 根节点
            val spaceId = UserInfo.instance.spaceId
            val dataLists: List<AddressBookTreeData>? = addressBookStructureTreeStore.fetchContractStructs(spaceId)
            // Only the first structure returned is treated as the root.
            val rootTreeData = dataLists?.firstOrNull()
            //树结构变化
            rootTreeState.emit(rootTreeData)
            val datas: ArrayList<Any> = getStructuresData(dataLists?.firstOrNull())
            //列表变化
            structureListState.emit(datas)

        }
    }


    /**
     * Replaces the earlier contents. Members already wrapped keep their old flags.
     */
    fun setExcludedUids(ids: Set<String>) {
        excludedUids.clear()
        excludedUids.addAll(ids)
    }


    /**
     * Read in wrapMember and getStructureMember at load time, so changing it does not alter a list
     * already emitted.
     */
    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    fun setIncludedUids(ids: List<String>) {
        includedUids.clear()
        includedUids.addAll(ids)
    }

    /**
     * The third argument is false only for excluded uids. The fourth is true for a uid that is
     * either included or excluded.
     */
    private fun wrapMember(member: ContactMemberData): UiContact {
        return UiContact(
            member,
            selectable,
            !excludedUids.contains(member.uid),
            includedUids.contains(member.uid) || excludedUids.contains(member.uid)
        )
    }
}
