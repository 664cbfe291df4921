/*
 * Keeps the state of a contact picker: the selected ids, the ids carried as defaults, and the
 * picked row objects. emitSelectEvent turns a ContactMemberData, UserInfo, SessionEntity or
 * GroupInfo into a ContactSelectEvent keyed by uid, gid or sid. updateItemSelection then syncs
 * selectedItems, records the id in selectedIds and emits to selectEventFlow. move2Default shifts a
 * user from the selection into defaultUserIds, and getMappedTransIds merges both sets.
 */
package com.ixlevel.whochat.imkit.contact.viewmodel

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.IMCenter
import app.contact2.ContactSelectEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ContractSelectViewModel : ViewModel() {
    // 合并默认选中的人员
    val defaultUserIds: HashSet<String> = HashSet()

    // 仅选中的人员
    val selectedIds: HashSet<String> = HashSet()

    // 选中缓存
    val selectedItems: SnapshotStateList<Any> = mutableStateListOf<Any>()

    // 选中事件
    private val selectEvents = MutableSharedFlow<ContactSelectEvent>(replay = 10)

    val selectEventFlow: SharedFlow<ContactSelectEvent> = selectEvents.asSharedFlow()

    var maxCount: Int = 1000

    var selectedCount: Int = 0

    // 0: groups and people can be picked; else people only (the recent list hides groups)
    var selectType: Int = 0

    // 0: a group row toggles the group itself; else it opens the group's members to pick from
    var selectMode: Int = 0

    private var mappedTransIds: ArrayList<String>? = null

    // 首次调用时构建并缓存
    fun getMappedTransIds(): ArrayList<String> {
        return if (mappedTransIds != null) {
            mappedTransIds!!
        } else {
            buildMappedTransIds().also { mappedTransIds = it }
        }
    }

    fun buildMappedTransIds(): ArrayList<String> {
        // An id in both sets appears once: selected {a,b} and default {b,c} give three ids, in
        // HashSet order rather than insertion order.
        val ids = HashSet<String>() // 用 HashSet 去重
        ids.addAll(selectedIds) // 加入 selectedIds
        ids.addAll(defaultUserIds) // 加入 defaultUserIds
        Log.d("dang", " mapTransId --- ${ids.size}")
        return ArrayList(ids) // 转为 List 返回
    }

    /**
     * The user stays in the list from buildMappedTransIds but no longer appears as a picked row.
     */
    fun move2Default(userId: String) {
        defaultUserIds.add(userId)
        selectedIds.remove(userId)

        // 从缓存的 selectedItems 移除对应项
        selectedItems.removeIf { item ->
            when (item) {
                is ContactMemberData -> item.uid == userId
                is UserInfo -> item.uid == userId
                is SessionEntity -> item.oppositeId == userId
                else -> false
            }
        }
    }

    fun moveAllToDefault(userIds: List<String>) {
        userIds.forEach { move2Default(it) }
    }

    fun refreshSelectStatus(isSelect: Boolean, id: String, data: Any?) {
        data ?: return
        if (isSelect) {
            // This reads selectedIds before recordSelection adds the id, so a repeated select of
            // an already selected id adds no second row.
            if (!selectedIds.contains(id)) { // not dup mapping
                selectedItems.add(data)
            }
        } else {
            // Rows are matched by the same key that emitSelectEvent used as the event id,
            // including gid for groups.
            if (selectedIds.contains(id)) {
                selectedItems.removeIf {
                    when (it) {
                        is ContactMemberData -> it.uid == id
                        is UserInfo -> it.uid == id
                        is SessionEntity -> it.oppositeId == id
                        is GroupInfo -> it.gid == id
                        else -> false
                    }
                }
            }
        }
    }

    fun clearSelection() {
        selectedIds.clear()
        selectedItems.clear()
    }

    /**
     * Because it is public, a caller can also update selectedIds and notify collectors without
     * touching selectedItems.
     */
    suspend fun recordSelection(event: ContactSelectEvent) {
        if (event.isSelect) {
            selectedIds.add(event.id)
        } else {
            selectedIds.remove(event.id)
        }
        selectEvents.emit(event)
    }

    private suspend fun updateItemSelection(event: ContactSelectEvent) {
        // The order matters: refreshSelectStatus must see selectedIds as it was before this event
        // to tell a new pick from a repeat.
        refreshSelectStatus(event.isSelect, event.id, event.data)
        recordSelection(event)
    }

    fun emitSelectEvent(isSelect: Boolean, data: Any) {
        // A coroutine is needed because recordSelection suspends on emit, and it is cancelled with
        // the ViewModel.
        viewModelScope.launch {
            when (data) {
                is ContactMemberData -> {
                    Log.d("dang", " emitSelectEvent --- ${data.uid}")
                    updateItemSelection(ContactSelectEvent(isSelect, data.uid, data))
                }

                is UserInfo -> {
                    updateItemSelection(ContactSelectEvent(isSelect, data.uid, data))
                }

                is SessionEntity -> {
                    if (data.isGroup) {
                        // A group session is stored as its GroupInfo keyed by sid, and a null
                        // lookup records and emits nothing.
                        val groupInfo = IMCenter.getInstance().groupInfoManager.loadGroupInfo(data.sid)
                        groupInfo?.let {
                            updateItemSelection(
                                ContactSelectEvent(
                                    isSelect,
                                    data.sid,
                                    it
                                )
                            )
                        }
                    } else {
                        // When oppositeId is null, the id falls back to
                        // com.ixlevel.whochat.store.UserInfo.uid, and the loaded UserInfo becomes
                        // the cached row.
                        val uid = data.oppositeId ?: com.ixlevel.whochat.store.UserInfo.uid
                        val userInfo = IMCenter.getInstance().userInfoManager.loadUserInfo(uid)
                        userInfo?.let {
                            updateItemSelection(
                                ContactSelectEvent(
                                    isSelect,
                                    uid,
                                    it
                                )
                            )
                        }
                    }
                }

                is GroupInfo -> {
                    updateItemSelection(ContactSelectEvent(isSelect, data.gid, data))
                }

                else -> {
                    // For other types, nothing changes and no event is emitted.
                    Log.d("dang", " emitSelectEvent --- else : ${data}")
                }
            }
        }
    }
}
