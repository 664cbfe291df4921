/*
 * Builds the lists for an organisation-structure screen. fetchStructure gets a navigation path
 * from StructureTreeStore and appends every entry to structures. It also appends the last entry's
 * members to members, followed by that entry's child structures. Members are loaded per structure
 * from ContactRepository; in checkbox mode each one is wrapped in a SelectUiModel whose enabled
 * and checked flags come from two id sets. Nothing here clears either list, so each call appends
 * to what earlier calls added.
 */
package com.ixlevel.whochat.compose.vm

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.ui.model.SelectUiModel
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.repository.ContactRepository
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

class StructureViewModel : ViewModel() {
    /**
     * Resolved through Koin on first access, not when the ViewModel is constructed.
     */
    private val repository: ContactRepository by KoinJavaComponent.inject<ContactRepository>(ContactRepository::class.java)
    private val structureTreeStore by lazy { StructureTreeStore.instance }
    val structures = mutableStateListOf<AddressBookTreeData.Structure>()
    /**
     * Typed Any because it mixes ContactMemberData, SelectUiModel and
     * AddressBookTreeData.Structure entries, so readers must check each element's type.
     */
    val members = mutableStateListOf<Any>()

    fun fetchStructure(
        spaceId: String = UserInfo.instance.spaceId,
        filterStructureIdList: List<String>? = null,
        enableSelectCheckBox: Boolean = false,
        defaultSelectIds: Set<String> = setOf(),
        selectIdList: Set<String> = setOf()
    ) {
        // Runs in viewModelScope, so both lists fill after this function returns and the work is
        // cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            // The last nav (the structure at the end of the path) fills members with its members and
            // child structures, while every nav goes into structures.
            val structureNavs = structureTreeStore.getStructureNavs(filterStructureIdList)
            // An empty path leaves members untouched.
            structureNavs.lastOrNull()?.let { item ->
                val data = getStructuresData(
                    spaceId,
                    item,
                    enableSelectCheckBox,
                    defaultSelectIds,
                    selectIdList
                )
                members.addAll(data)
            }
            structures.addAll(structureNavs)
        }
    }

    // Item 可能是成员、SelectUiModel
    private suspend fun getStructureMember(
        spaceId: String,
        structureId: String,
        manageIds: List<String>?,
        enableSelectCheckBox: Boolean,
        defaultDisableUserIdSet: Set<String>,
        selectedUserIdSet: Set<String>
    ): List<Any>? {
        val data = mutableListOf<Any>()
        // A null repository result leaves data empty, which the final line turns into null.
        repository.fetchStructureMember(spaceId, structureId)?.let { list ->
            /**
             * 有 manageIds 时需要把 manageIds 对应的成员排到其他成员前面
             * 不需要选择时    有 manageIds 只需要把 manageIds 对应的 contactMember 排到最前面
             * 需要选择时     有 manageIds 需要把 manageIds 对应的 contactMember 转换成 SelectUiModel 排到最前面
             */
            if (!manageIds.isNullOrEmpty()) {
                val manageMembers = mutableListOf<ContactMemberData>()
                // A single pass keeps non-managers in repository order and sets managers aside.
                list.forEach {
                    if (!manageIds.contains(it.uid)) {
                        if (enableSelectCheckBox) {
                            val item = createMemberItem(it, enableSelectCheckBox, defaultDisableUserIdSet, selectedUserIdSet)
                            data.add(item)
                        } else {
                            data.add(it)
                        }
                    } else {
                        manageMembers.add(it)
                    }
                }

                val list = mutableListOf<Any>()
                // Looping over manageIds makes manager order follow manageIds, and ids with no
                // fetched member are skipped. For example, manageIds [b, a] and members [a, c, b]
                // give data [c], then list [b, a], and the result [b, a, c].
                manageIds.forEach e@{ id ->
                    manageMembers.firstOrNull { it.uid == id }?.let { member ->
                        if (enableSelectCheckBox) {
                            val item = createMemberItem(member, enableSelectCheckBox, defaultDisableUserIdSet, selectedUserIdSet)
                            list.add(item)
                        } else {
                            list.add(member)
                        }
                    }
                }
                // Inserting at index 0 puts the whole manager block ahead of the other members.
                data.addAll(0, list)
            }
            else {   // 无 manageIds
                if (enableSelectCheckBox) {
                    val selectList = list.map {
                        createMemberItem(it, enableSelectCheckBox, defaultDisableUserIdSet, selectedUserIdSet)
                    }
                    data.addAll(selectList)
                } else {
                    data.addAll(list)
                }
            }
        }
        // An empty result becomes null, and getStructuresData then adds no members.
        return data.ifEmpty { null }
    }

    /**
     * 返回值中将`成员列表` 排在 `结构列表` 前面
     */
    private suspend fun getStructuresData(
        spaceId: String,
        item: AddressBookTreeData.Structure?,
        enableSelectCheckBox: Boolean,
        defaultDisableUserIdSet: Set<String>,
        selectedUserIdSet: Set<String>
    ): List<Any> {
        val data = mutableListOf<Any>()
        // A null structure yields an empty list rather than an error.
        item?.let { structure ->
            val members = getStructureMember(
                spaceId,
                structure.structureId,
                structure.manageIds,
                enableSelectCheckBox,
                defaultDisableUserIdSet,
                selectedUserIdSet
            )
            members?.let { data.addAll(it) }
        }
        // Child structures are appended after the members, matching the member-first order
        // expected by the list.
        item?.structures?.let {
            data.addAll(it)
        }
        return data
    }

    private fun createMemberItem(
        member: ContactMemberData,
        enableSelectCheckBox: Boolean,
        defaultDisableUserIdSet: Set<String>,
        selectedUserIdSet: Set<String>
    ): SelectUiModel {
        val selectMemberItem = SelectUiModel(member.uid, member)
        selectMemberItem.showSelectBox.value = enableSelectCheckBox
        // An id in the disabled set is shown checked and cannot be toggled: enableSelect is false
        // and isSelect is true. An id only in the selected set is checked and stays toggleable.
        selectMemberItem.enableSelect.value =
            defaultDisableUserIdSet.contains(selectMemberItem.id).not()
        selectMemberItem.isSelect.value = selectedUserIdSet.contains(selectMemberItem.id)
                || defaultDisableUserIdSet.contains(selectMemberItem.id)
        return selectMemberItem
    }
}
