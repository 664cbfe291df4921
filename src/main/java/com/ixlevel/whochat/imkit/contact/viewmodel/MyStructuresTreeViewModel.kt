/*
 * Lets a contact picker browse a tree of structures. openMyStructurePath resolves a
 * slash-separated id path from the root given by myStructuresViewModel and publishes the result on
 * three flows: breadcrumb names on pathFlow, the node's members followed by its child structures
 * on memberFlow, and a member total fetched from the repository on totalFlow. When multiSelect is
 * on, members are wrapped as UiContact, with their enabled and checked state read from
 * contractSelectViewModel. If myStructuresViewModel is null or yields no root, nothing is emitted.
 */
package com.ixlevel.whochat.imkit.contact.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contact2.UiContact
import app.socket.SocketLog
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.repository.ContactRepository
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyStructuresTreeViewModel(
    private val contactRepository: ContactRepository
) : ViewModel() {
    /**
     * Decides whether members are emitted as raw ContactMemberData or wrapped through
     * toSelectItem, which is why the member list is typed as Any.
     */
    var multiSelect = false

    var contractSelectViewModel: ContractSelectViewModel? = null

    var myStructuresViewModel: MyStructuresViewModel? = null

    private val pathMutable = MutableStateFlow(arrayListOf<String>())
    val pathFlow = pathMutable.asStateFlow()
    /**
     * Holds members (ContactMemberData or UiContact) first, then AddressBookTreeData.Structure
     * children, in the order built by getStructuresData.
     */
    private val memberMutable = MutableStateFlow(arrayListOf<Any>())
    val memberFlow = memberMutable.asStateFlow()
    private val totalMutable = MutableStateFlow(0)
    val totalFlow = totalMutable.asStateFlow()
    /**
     * Read once at construction; the root branch of openMyStructurePath reads spaceId again
     * instead of using this field.
     */
    private val userId = UserInfo.instance.spaceId

    suspend fun getStructureMember(
        userId: String,
        structureId: String,
        defaultUserIds: List<String>? = null,
    ): ArrayList<Any>? {
        // Returns null rather than an empty list when the repository gives null or no members, so
        // getStructuresData can skip adding them.
        val data = ArrayList<Any>()
        contactRepository.fetchStructureMember(userId, structureId)?.let {
            // Members whose uid is in defaultUserIds are pulled to the front in the order of
            // defaultUserIds. Example: defaults [b, a] and fetched [a, c, b] give [b, a, c].
            if(!defaultUserIds.isNullOrEmpty()){
                val defaultData = arrayListOf<ContactMemberData>()
                it.forEach { item ->
                    if (defaultUserIds?.contains(item.uid) == false) {
                        if (multiSelect) {
                            data.add(toSelectItem(item))
                        } else {
                            data.add(item)
                        }
                    } else {
                        defaultData.add(item)
                    }
                }
                // 排序，被禁选的第一
                val topArray = ArrayList<Any>()

                // A uid listed twice in defaultUserIds adds the same member twice.
                defaultUserIds.forEach { uid ->
                    defaultData.find { it.uid == uid }?.let { m->
                        val topItem = if(multiSelect){
                            toSelectItem(m)
                        } else {
                            m
                        }

                        topItem?.apply {
                            topArray.add(this)
                        }
                    }
                }
                // Inserting at index 0 keeps the default members ahead of the rest.
                data.addAll(0, topArray)
            } else {
                if (multiSelect) {
                    data.addAll(it.map { d -> toSelectItem(d) })
                } else {
                    data.addAll(it)
                }
            }
        }
        if (data.isEmpty()) {
            return null
        }
        return data
    }

    /**
     * A null structure yields an empty list, so the caller can always emit a list.
     */
    suspend fun getStructuresData(userId : String, structure: AddressBookTreeData.Structure?): ArrayList<Any> {
        val data = ArrayList<Any>()
        if (structure == null) {
            return data
        }
        getStructureMember(userId, structure.structureId)?.let {
            data.addAll(it)
        }
        structure.structures?.let {
            data.addAll(it)
        }
        return data
    }

    fun openMyStructurePath(path: String, modifyPathCallback: (String)->Unit) {
        SocketLog.logDebug("zzz  path:${path}")
        viewModelScope.launch(Dispatchers.IO) {
            val myStructures = myStructuresViewModel?.getMyStructures() ?: return@launch
            var structure: AddressBookTreeData.Structure? = null

            // A bare "-1" means the root. Any other path is walked segment by segment.
            if (path != "-1") {
                val pathList = arrayListOf<String>()
                pathList.add("联系人")
                val paths = path.split("/")
                // Trace of "-1/r/x": "-1" is skipped, and the first remaining segment selects the
                // root whatever its value. "x" then descends into the child with that id. An id
                // that matches no child is ignored, so the breadcrumb can be shorter than the
                // path.
                for (i in paths) {
                    if (i == "-1") {
                        continue
                    }
                    if (structure == null) {
                        structure = myStructures
                        pathList.add(myStructures.name)
                    } else {
                        // 找不到子结构时保持当前结构
                        val child = structure.structures?.find {
                            it.structureId == i
                        }
                        if (child != null) {
                            structure = child
                            pathList.add(child.name)
                        }
                    }
                }
                pathMutable.emit(pathList)
                val data = getStructuresData(userId, structure)
                memberMutable.emit(ArrayList(data))
                // No total is fetched when the resolved node's id is "-1" or the root's id is
                // "-2"; totalFlow then keeps its previous value.
                if (structure?.structureId == "-1" || myStructures.structureId == "-2") {
                    return@launch
                }
                structure?.let { s ->
                    val total = withContext(Dispatchers.IO) {
                        contactRepository.fetchStructureInfo(userId, s.structureId)?.total?:0
                    }
                    totalMutable.apply {
                        // The loop retries compareAndSet until it succeeds, so it always ends with
                        // total stored.
                        while(true){
                            val value = this.value
                            if(this.compareAndSet(value, total)){
                                break
                            }
                        }
                    }
                }
            } else {
                val pathList = arrayListOf<String>()
                pathList.add("联系人")
                pathList.add(myStructures.name)
                pathMutable.emit(pathList)
                structure = myStructures
                // For a root with id "-2", the caller gets the path "-1/-2" through the callback.
                if (structure.structureId == "-2") {   // 以 -1 为根回写路径
                    modifyPathCallback("-1" + "/" + structure.structureId)
                }
                val data = getStructuresData(userId, structure)
                memberMutable.emit(ArrayList(data))
                if (structure.structureId == "-1" || structure.structureId == "-2") {
                    return@launch
                }
                structure.let { s ->
                    val total = withContext(Dispatchers.IO) {
                        contactRepository.fetchStructureInfo(UserInfo.instance.spaceId, s.structureId)?.total?:0
                    }
                    totalMutable.apply {
                        while(true){
                            val value = this.value
                            if(this.compareAndSet(value, total)){
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A uid in defaultUserIds is passed as not enabled and as checked. A uid in selectedIds is
     * passed as checked. If contractSelectViewModel is null, both checks are false.
     */
    fun toSelectItem(item: ContactMemberData): UiContact {
        val forbid = contractSelectViewModel?.defaultUserIds?.contains(item.uid) == true
        val defaultSelected = contractSelectViewModel?.selectedIds?.contains(item.uid) == true
        return UiContact(item, multiSelect, !forbid, defaultSelected || forbid)
    }
}
