/*
 * Loads one level of a space's address-book tree for display. loadPathData walks a slash-separated
 * id path down the cached structure tree and publishes the names of the matched nodes as a
 * breadcrumb. It then publishes the reached node's members, followed by its child structures, and
 * finally the node's total count from the repository. Three flows carry these results to the UI.
 * Checked and disabled ids must be set before loading, because they decide member order and, in
 * select mode, the flags on each UiContact.
 */
package com.ixlevel.whochat.imkit.contact.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contact2.UiContact
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.repository.ContactRepository
import com.ixlevel.whochat.store.AddressBookStructureTreeStore
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.repository.FriendsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactTreeViewModel(
    private val contactRepository: ContactRepository,
    private val friendsRepository: FriendsRepository
) : ViewModel() {

    /**
     * Breadcrumb names of the nodes matched along the path, root label first.
     */
    private val _structureListState = MutableStateFlow(arrayListOf<String>())
    val structureListFlow = _structureListState.asStateFlow()

    /**
     * replay = 1 so a collector that subscribes after a load still receives the latest member
     * list.
     */
    private val _memberEventsFlow = MutableSharedFlow<List<Any>>(replay = 1)
    val memberEventsFlow = _memberEventsFlow.asSharedFlow()

    private val _totalCountState = MutableStateFlow(0)
    val totalCountFlow = _totalCountState.asStateFlow()
    /**
     * Read while members are built: when true, members are wrapped in UiContact; when false, raw
     * ContactMemberData is emitted.
     */
    var selectMode = false
    private val checkedIds = arrayListOf<String>()
    private val disabledIds = arrayListOf<String>()

    /**
     * Each call runs on the IO dispatcher and emits to all three flows in order: breadcrumb,
     * members, then total.
     */
    fun loadPathData(absoluteIdPath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val spaceId = UserInfo.instance.spaceId
            val paths = absoluteIdPath.split("/")

            val list = AddressBookStructureTreeStore.getInstance().fetchContractStructs(spaceId)

            // With no cached tree, nothing is emitted, so the flows keep their previous values.
            if (list.isNullOrEmpty()) {

                return@launch
            }

            val res = ArrayList<String>()
            var itemData: Any? = null
            //根据路径组装数据
            paths.forEach { path ->

                if (itemData == null) {
                    // A segment that does not match the first tree's id is skipped, and the next
                    // segment is tried against that first tree again.
                    if (list.firstOrNull()?.structureId == path) {
                        res.add("通讯录")
                        //总合同
                        itemData = list.firstOrNull()
                    }
                    return@forEach
                }

                // A segment with no matching child leaves itemData unchanged. For example, path
                // "R/B/C", where R is the root id, B is a child of R and C is a child of B, gives
                // [root label, B.name, C.name] and ends on C.
                when (itemData) {
                    is AddressBookTreeData -> {

                        (itemData as AddressBookTreeData).structures
                            ?.firstOrNull { it.structureId == path }
                            ?.let { structure ->
                                res.add(structure.name)
                                itemData = structure
                            }
                    }

                    is AddressBookTreeData.Structure -> {

                        (itemData as AddressBookTreeData.Structure).structures
                            ?.firstOrNull { it.structureId == path }
                            ?.let { structure ->
                                res.add(structure.name)
                                itemData = structure
                            }
                    }
                }
            }

            // The breadcrumb is emitted before the members are fetched, so the UI can show the
            // path while members are still loading.
            _structureListState.emit(res)

            //加载成员列表
            getStructuresData(spaceId, itemData, list)?.let { data ->  _memberEventsFlow.emit(data) }



            val total = withContext(Dispatchers.IO) {

                // getStructureId yields null when no node was matched.
                val result = contactRepository.fetchStructureInfo(spaceId, getStructureId(itemData))
                result?.total ?: 0

            }
            // Replaces the previous total. When the repository returns null, the total is 0.
            _totalCountState.update { total }




        }
    }

    private fun getStructureId(itemData: Any?): String? {
        return when (itemData) {
            is AddressBookTreeData -> itemData.structureId
            is AddressBookTreeData.Structure -> itemData.structureId
            else -> null
        }
    }

    //获取目录下的成员
    private suspend fun getStructureMember(
        spaceId: String,
        structureId: String,
        checkedIds: List<String>?
    ): List<Any>? {
        val memberList = ArrayList<Any>()


        //如果美誉结构则返回null
        val resultList = contactRepository.fetchStructureMember(
            spaceId, structureId
        )
        if (resultList != null) {
            // When some ids are checked, checked members are moved to the front in the order of
            // checkedIds. For example, results [u1, u2, u3] with checked [u3, u1] give [u3, u1,
            // u2]. Checked ids that are absent from the results are dropped by mapNotNull.
            if (!checkedIds.isNullOrEmpty()) {

                val temp = arrayListOf<ContactMemberData>()
                resultList.forEach { contact ->
                    if (checkedIds.contains(contact.uid)) {
                        temp.add(
                            contact
                        )
                    } else {
                        if (selectMode) {
                            memberList.add(toMemberItem(contact))
                        } else {
                            memberList.add(contact)
                        }
                    }
                }

                //将上次选择过的插入到头部
                val sortedResult = checkedIds.mapNotNull { uid ->
                    val item = temp.firstOrNull { it.uid == uid }

                    if (selectMode) {
                        item?.let { toMemberItem(it) }
                    } else {
                        item
                    }
                }

                memberList.addAll(0, sortedResult)
            } else {
                if (selectMode) {
                    memberList.addAll(resultList.map {
                        toMemberItem(it)
                    })
                } else {
                    memberList.addAll(resultList)

                }
            }
        }

        // An empty list becomes null, so callers add nothing for this node.
        return if (memberList.isEmpty()) null else memberList
    }


    /*
   显示成员信息
    */
    private suspend fun getStructuresData(
        spaceId: String, itemData: Any?, list: List<AddressBookTreeData>
    ): ArrayList<Any>? {
        // Members come first, then child structures, so the UI list mixes ContactMemberData or
        // UiContact items with Structure items.
        when (itemData) {
            is String -> {
                //总合同列表

                return ArrayList<Any>(list)
            }

            is AddressBookTreeData -> {

                val result = ArrayList<Any>()
                val structureId = itemData.structureId

                //查询当前目录结构下的人员列表
                getStructureMember(spaceId, structureId, checkedIds)?.let { members ->
                    result.addAll(members)
                }


                itemData.structures?.let { structures ->
                    result.addAll(structures)
                }

                return result
            }

            is AddressBookTreeData.Structure -> {

                val result = ArrayList<Any>()
                val structureId = itemData.structureId

                //查询当前目录结构下的人员列表

                getStructureMember(spaceId, structureId, checkedIds)?.let { dd ->
                    result.addAll(
                        dd
                    )
                }

                itemData.structures?.let { structures ->
                    result.addAll(structures)

                }

                return result
            }

            else -> return null
        }
    }

    /**
     * Replaces the whole set. It only takes effect on the next loadPathData, because the set is
     * read while members are built.
     */
    fun setDisabledIds(disabledIds: Set<String>) {
        this.disabledIds.clear()
        this.disabledIds.addAll(disabledIds)
    }

    /**
     * Replaces the list. Its order sets the order of the members moved to the front on the next
     * load.
     */
    fun setCheckedIds(checkedIds: List<String>) {
        this.checkedIds.clear()
        this.checkedIds.addAll(checkedIds)
    }

    //转为成员
    private fun toMemberItem(contact: ContactMemberData): UiContact {
        // The third argument is false for disabled ids. The fourth is true for ids that are
        // checked or disabled, so disabled members always come out marked.
        return UiContact(
            contact,
            selectMode,
            !disabledIds.contains(contact.uid),
            checkedIds.contains(contact.uid) || disabledIds.contains(contact.uid)
        )
    }

}
