/*
 * Loads a path of structures and the contents of the last one, and exposes both as Compose state
 * lists. fetchMyStructure gets the path from the shared StructureTreeStore, picks the structure to
 * show and builds its detail list. That list holds the members fetched through ContactRepository,
 * with the uids in manageIds first and in their order, followed by the child structures. In select
 * mode each member is wrapped in a SelectUiModel whose flags come from the disabled and selected
 * id sets.
 */
package com.ixlevel.whochat.compose.vm

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.ui.model.SelectUiModel
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.repository.ContactRepository
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.launch

class MyStructureViewModel(private val contactRepository: ContactRepository) : ViewModel() {
   private val structureTreeStore by lazy { StructureTreeStore.instance }
    private val navStructures = mutableStateListOf<AddressBookTreeData.Structure>() //缓存导航栏数据
    private val structureDetails = mutableStateListOf<Any>()

    fun fetchMyStructure(
        spaceId: String = UserInfo.instance.spaceId,
        structureIds: List<String>? = null,
        isSelect: Boolean = false,
        defaultSelectIds: Set<String> = setOf(),
        selectIdList: Set<String> = setOf(),
    ) {
        viewModelScope.launch {
            val navs = structureTreeStore.getMyStructureNavs(structureIds)
            structureDetails.clear()
            // The last navigation entry is the structure whose contents are shown
            navs.lastOrNull()?.let {
                // An entry whose id is "-1" is not shown itself. Its first child is shown instead,
                // or nothing if it has no children.
                val structure =if (it.structureId=="-1"){
                   it.structures?.firstOrNull()
                }else{ it }
                // defaultSelectIds is passed as the disabled set, so those members appear checked
                // and cannot be toggled.
                structureDetails.addAll(getStructuresData(spaceId, structure, isSelect, defaultSelectIds, selectIdList))
            }
            // The navigation list is replaced only after the details have been rebuilt.
            navStructures.clear()
            navStructures.addAll(navs)
            for (item in navStructures){
                Log.d("zzz", "navStructure:$item")
            }
            Log.d("zzz", "structureDetails:$structureDetails")
        }
    }

    /**
     * Returns the backing state list itself, so callers see every later update.
     */
    fun getNavStructures(): List<AddressBookTreeData.Structure> = navStructures

    fun getStructureDetails(): List<Any> = structureDetails

    private suspend fun getStructureMember(
        spaceId: String,
        structureId: String,
        uids: List<String>?,
        isSelect: Boolean,
        disableIdList: Set<String>,
        selectIdList: Set<String>
    ): List<Any>? {
        val contactMembers = arrayListOf<Any>()
        contactRepository.fetchStructureMember(spaceId, structureId)?.let {
            // With a non-empty uids list, matching members are moved to the front in uids order,
            // and the rest keep the repository's order. Example: members [a, b, c] with uids [c,
            // a] give [c, a, b].
            if (uids.isNullOrEmpty().not()) {
                // Filter and reorder UIDs
                val matchedContacts = arrayListOf<ContactMemberData>()
                var contact: ContactMemberData?
                for (member in it) {
                    if (uids!!.contains(member.uid).not()) {
                        if (isSelect) {
                            contactMembers.add(createMemberState(member, isSelect, disableIdList, selectIdList))
                        } else {
                            contactMembers.add(member)
                        }
                    } else {
                        matchedContacts.add(member)
                    }
                }
                // 根据 uids 重新排序
                val sortedContacts = uids!!.mapNotNull { uid ->
                    contact = matchedContacts.firstOrNull { it.uid == uid }
                    // A uid with no fetched member yields null here and is dropped by mapNotNull.
                    if (isSelect) {
                        contact?.let { createMemberState(it, isSelect, disableIdList, selectIdList) }
                    } else {
                        contact
                    }
                }
                // Inserting at index 0 places the matched members ahead of those the loop already
                // added.
                contactMembers.addAll(0, sortedContacts)
            } else {
                if (isSelect) {
                    it.forEach { contact ->
                        contactMembers.add(createMemberState(contact, isSelect, disableIdList, selectIdList))
                    }
                } else {
                    contactMembers.addAll(it)
                }
            }
        }
        // Returns null both when the fetch returns null and when it yields no members.
        return contactMembers.ifEmpty { null }
    }

    private suspend fun getStructuresData(
        spaceId: String,
        structure: AddressBookTreeData.Structure?,
        isSelect: Boolean,
        disableIdList: Set<String>,
        selectIdList: Set<String>
    ): ArrayList<Any> {
        val members = arrayListOf<Any>()
        structure?.let {
            getStructureMember(spaceId, structure.structureId, structure.manageIds, isSelect, disableIdList, selectIdList)?.let { contacts ->
                members.addAll(contacts)
            }
        }
        // Child structures come after the members, so the list mixes member entries with Structure
        // objects, which is why it is typed Any.
        structure?.structures?.let {
            members.addAll(it)
        }
        return members
    }

    private fun createMemberState(
        contact: ContactMemberData,
        isSelect: Boolean,
        disableIdList: Set<String>,
        selectIdList: Set<String>
    ): SelectUiModel {
        return SelectUiModel(contact.uid, contact).apply {
            showSelectBox.value = isSelect
            enableSelect.value = !disableIdList.contains(id)
            // A disabled id always shows as selected. For example, a uid in both sets ends up with
            // enableSelect false and isSelect true.
            this.isSelect.value = disableIdList.contains(id) || selectIdList.contains(id)
        }
    }
}
