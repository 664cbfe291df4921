/*
 * Holds the member list for a session settings screen and wraps the group disband and exit calls.
 * fetchSessionUsers trims the ids, loads each user through IMCenter's userInfoManager and may
 * append placeholder tiles. It then publishes a copy through usersFlow. filterUsersByName reads
 * whatever list was last published, so it returns an empty list until a fetch has completed. The
 * disband and exit methods call ContactApi and change IMCenter's local group state only when the
 * result is NetworkResult.Success.
 */
package com.ixlevel.whochat.imkit.chat.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.store.UserInfo as StoreUserInfo
import data.network.api.ContactApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SessionSettingViewModel(
    private val sessionRepository: ContactApi
) : ViewModel() {

    /**
     * Only fetchSessionUsers writes this flow, and each write replaces the whole list.
     */
    private val sessionUsers = MutableStateFlow<List<UserInfo>>(emptyList())
    val usersFlow: StateFlow<List<UserInfo>> = sessionUsers.asStateFlow()


    /// 根据名称过滤用户
    fun filterUsersByName(name: String): List<UserInfo> {
        // The match is a case-sensitive substring test, and users with a null name never match. An
        // empty query matches every user whose name is non-null.
        return sessionUsers.value.filter {
            it.name?.contains(name) ?: false
        }
    }

    fun fetchSessionUsers(
        userIds: List<String>?,
        sessionId: String? = null,
        maxDisplay: Int? = null,
        sessionType: Int = 0,
        forceQuery: Boolean = false
    ) {
        viewModelScope.launch {
            // 1. 确定要处理的ID列表
            var limitedUserIds = userIds
            // For example, 10 ids with maxDisplay 5 keeps the first 5. Ids whose loadUserInfo
            // returns null are then dropped by mapNotNull, so the list can end up shorter.
            if (!userIds.isNullOrEmpty() && maxDisplay != null) {
                limitedUserIds = userIds.take(maxDisplay)
            }

            // 2. 批量获取用户信息并赋值
            val combos =
                limitedUserIds?.mapNotNull { IMCenter.getInstance().userInfoManager.loadUserInfo(it) }
            val authorites = combos?.toMutableList()

            // 3. 处理特殊情况
            if (sessionType == 1 && !forceQuery) {
                // 直接使用authorites
            } else if (maxDisplay != null) {
                authorites?.let {
                    if (it.isNotEmpty()) {
                        // When sessionId equals the current uid, both add and remove tiles are
                        // reserved. For example, with maxDisplay 5 and 5 loaded users, 3 users are
                        // kept plus the two placeholders, giving 5 entries.
                        if (sessionId == StoreUserInfo.uid) {
                            // 预留添加和移除两个位置
                            val displayed = authorites.take(maxDisplay - 2).toMutableList()
                            displayed.add(
                                UserInfo(
                                    "-ADDUSERID-",
                                    "添加",
                                    null, null, null, null
                                )
                            )
                            displayed.add(
                                UserInfo(
                                    "-REMOVEUSERID-",
                                    "移除",
                                    null, null, null, null
                                )
                            )
                            authorites.clear()
                            authorites.addAll(displayed)
                        } else {
                            // 只预留添加一个位置
                            val displayed = authorites.take(maxDisplay - 1).toMutableList()
                            displayed.add(
                                UserInfo(
                                    "-ADDUSERID-",
                                    "添加",
                                    null, null, null, null
                                )
                            )
                            authorites.clear()
                            authorites.addAll(displayed)
                        }
                    }
                }
            }

            // 4. 更新数据
            sessionUsers.emit(authorites?.let { ArrayList(it) } ?: ArrayList())
        }
    }

    /**
     * The query runs on the IO dispatcher for the current uid, and the repository's result is
     * returned unchanged.
     */
    suspend fun querySession(groupId: String)= withContext(Dispatchers.IO) {
        sessionRepository.querySessionBySid(StoreUserInfo.uid, groupId)
    }

    suspend fun disbandGroupSession(groupId: String, name: String?):Boolean {
        // Any result other than Success is reported as false.
        val success = when (sessionRepository.disbandGroupSession(groupId, name)) {
            is NetworkResult.Success -> true
            else -> false
        }
        if(success){
            // The group is disbanded only after the request succeeds. On failure, local state is left
            // unchanged.
            IMCenter.getInstance().disbandGroup(groupId)
        }
        return success
    }

    suspend fun exitGroupSession(groupId: String): Boolean {
        val success = when (sessionRepository.exitGroupSession(groupId)) {
            is NetworkResult.Success -> true
            else -> false
        }
        if (success) {
            // The current uid leaves the group locally only after the server call succeeds.
            IMCenter.getInstance().quitGroup(groupId, StoreUserInfo.uid)
        }
        return success
    }

    override fun onCleared() {
        super.onCleared()
    }
}
