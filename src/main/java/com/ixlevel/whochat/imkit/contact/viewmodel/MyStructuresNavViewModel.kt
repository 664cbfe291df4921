/*
 * Keeps a breadcrumb path of structure nodes and publishes three things as state flows: the path,
 * a mixed list of members and sub-structures for the last selected node, and that node's member
 * count. loadMyStructures resets the path to a root entry plus either the user's single structure
 * or a grouping entry that holds all of them. openStructures then pushes a child node, and
 * navigationStructures cuts the path back to an earlier node. Each runs in viewModelScope, edits
 * navStack, emits a copy of it, loads the node's contents through getStructuresData and finally
 * sets the count. Because copies are emitted, later edits to navStack do not change lists already
 * handed to collectors.
 */
package com.ixlevel.whochat.imkit.contact.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import data.network.api.GroupApi

import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.repository.ContactRepository
import com.ixlevel.whochat.store.UserInfo

import app.contact2.TreeNavData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Breadcrumb navigation through the current user's organisation structures.
 */
class MyStructuresNavViewModel(
    private val repository: ContactRepository,
    private val friendsRepository: GroupApi,
) : ViewModel() {

    private val _structures = MutableStateFlow<ArrayList<TreeNavData>>(arrayListOf())
    val structures: StateFlow<ArrayList<TreeNavData>> = _structures.asStateFlow()

    private val _members = MutableStateFlow<ArrayList<Any>>(arrayListOf())
    val members: StateFlow<ArrayList<Any>> = _members.asStateFlow()

    private val _count = MutableStateFlow<Int>(0)
    val count: StateFlow<Int> = _count.asStateFlow()

    // Breadcrumb path, root first
    private val navStack = arrayListOf<TreeNavData>()
    /**
     * Read once at construction and used for member lookups, while the count lookups read
     * UserInfo.instance.spaceId again at call time.
     */
    private val currentUserId = UserInfo.instance.spaceId

    /**
     * Filled by loadMyStructures with the full top-level structure list, posted so it can be set
     * from the coroutine.
     */
    val structuresLiveData = MutableLiveData<List<AddressBookTreeData.Structure>>()

    /**
     * Fetches the structure's members and, when uids is given, moves the matching ones to the
     * front in uids order while the rest keep their fetched order. For example, fetched a,b,c,d
     * with uids c,x,a gives hits c and a and rest b,d, so the result is c,a,b,d and x is ignored.
     * Returns null when the fetch gives null or yields no members.
     */
    suspend fun getStructureMember(
        userId: String,
        structureId: String,
        uids: List<String>?
    ): ArrayList<ContactMemberData>? {
        val members: ArrayList<ContactMemberData> = ArrayList()
        val uidsMember = repository.fetchStructureMember(userId, structureId)
        uidsMember?.let {
            if (uids.isNullOrEmpty()) {
                members.addAll(uidsMember)
            } else {
                val hitMembers = ArrayList<ContactMemberData>()
                uidsMember.forEach {
                    if (uids.contains(it.uid)) {
                        hitMembers.add(it)
                    } else {
                        members.add(it)
                    }
                }
                // Members listed in uids go first, in the order of uids
                val hitMembersSorted = ArrayList<ContactMemberData>()
                // Walking uids instead of hitMembers is what sets the order, and a uid repeated in
                // uids adds the same member twice.
                uids.forEach { uid ->
                    val hitMember = hitMembers.find { it.uid == uid }
                    if (hitMember != null) {
                        hitMembersSorted.add(hitMember)
                    }
                }
                members.addAll(0, hitMembersSorted)
            }
        }
        return members.ifEmpty { null }
    }

    suspend fun getStructuresData(
        userId: String,
        navData: TreeNavData
    ): ArrayList<Any> {
        val mixList = ArrayList<Any>()
        // Members of the structure first, then its sub-structures
        navData.structure?.let {
            // Passing null uids keeps the fetched order, and a null result adds nothing to the
            // list.
            getStructureMember(
                userId,
                it.structureId,
                null
            )?.let { members -> mixList.addAll(members) }
        }
        // For the "-2" entry structure is null, so only sub-structures are listed; for the "-1"
        // root both are null and the list stays empty.
        navData.structures?.let { mixList.addAll(it) }

        return mixList
    }

    fun loadMyStructures() {
        viewModelScope.launch {
            // Clearing first makes a reload start a fresh path instead of appending to the old
            // one.
            navStack.clear()
            val respData = repository.fetchMyStructures()
            val structures = respData?.structures ?: listOf()
            val memberCount = respData?.countMember ?: 0
            structuresLiveData.postValue(structures)

            // "-1" is the contacts root entry
            navStack.add(TreeNavData("-1", "联系人", null, null))
            val selectedIds = arrayListOf<String>()

            // With exactly one structure the path goes straight into it; with zero or several the
            // grouping entry is used, holding an empty child list when there are none.
            if (structures.size == 1) {
                val structure = structures.single()
                navStack.add(
                    TreeNavData(
                        structure.structureId,
                        structure.name,
                        structure,
                        structure.structures,
                        memberCount
                    )
                )
                selectedIds.add(structure.structureId)
            } else {
                // "-2" groups all structures of the current user
                navStack.add(
                    TreeNavData(
                        "-2",
                        if (UserInfo.instance.isStudent) "我的班级" else "我的部门",
                        null,
                        structures.toMutableList(),
                        memberCount
                    )
                )
                structures.forEach {
                    selectedIds.add(it.structureId)
                }
            }

            _structures.emit(ArrayList(navStack))

            // navStack.last() is the entry just added, so the first screen shows the second level
            // rather than the root.
            val members = getStructuresData(currentUserId, navStack.last())
            _members.emit(ArrayList(members))

            _count.update { memberCount }
        }
    }

    fun navigationStructures(navData: TreeNavData) {
        viewModelScope.launch {
            // indexOf returns -1 when no entry equals navData, and take(0) then empties the path.
            val materialIndex = navStack.indexOf(navData)
            // Keep the path up to and including the selected node
            val currentLayerNode = navStack.take(materialIndex + 1)
            navStack.apply {
                clear()
                addAll(currentLayerNode)
            }
            _structures.emit(ArrayList(navStack))

            val members = getStructuresData(currentUserId, navData)
            _members.emit(ArrayList(members))

            // A stored countMember is reused. Only when it is null is the total fetched again,
            // from the user's structures for the two synthetic ids or from the structure's info
            // otherwise, with 0 when the response is null.
            val count = navData.countMember ?: when {
                (navData.id == "-1" || navData.id == "-2") -> {
                    val respData = repository.fetchMyStructures()
                    respData?.countMember ?: 0
                }

                else -> {
                    val respData = repository.fetchStructureInfo(
                        UserInfo.instance.spaceId,
                        navData.id
                    )
                    respData?.total ?: 0
                }
            }
            _count.update { count }
        }
    }

    fun openStructures(structure: AddressBookTreeData.Structure) {
        viewModelScope.launch {
            // The count is fetched before anything changes, so the path, list and count are
            // emitted only after this request returns; a null response gives 0.
            val count = withContext(Dispatchers.IO) {
                val respData = repository.fetchStructureInfo(
                    UserInfo.instance.spaceId,
                    structure.structureId
                )
                respData?.total ?: 0
            }
            // Appends without checking whether the structure is already on the path.
            navStack.add(
                TreeNavData(
                    structure.structureId,
                    structure.name,
                    structure,
                    structure.structures,
                    count
                )
            )
            _structures.emit(ArrayList(navStack))

            val members = getStructuresData(currentUserId, navStack.last())
            _members.emit(ArrayList(members))

            _count.update { count }
        }
    }
}
