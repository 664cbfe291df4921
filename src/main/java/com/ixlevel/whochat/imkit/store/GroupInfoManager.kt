package com.ixlevel.whochat.imkit.store

import com.garbetra.imcore.ImCoreClient

class GroupInfoManager {

    /**
     * Each call goes to the ImCoreClient singleton's group store.
     */
    suspend fun loadGroupInfo(uid: String) = ImCoreClient.instance.groupInfoManager.getGroupInfoAsync(uid)

    suspend fun loadGroupMembers(uid: String) = ImCoreClient.instance.groupInfoManager.getGroupMemberAsync(uid)

    /** The group as the server holds it now, members, admins and operators included. */
    suspend fun loadGroupList(uid: String) = ImCoreClient.instance.groupInfoManager.getGroupInfoNet(uid)

    /** Fetches the group again and stores it. */
    suspend fun saveGroupInfo(users: String) = ImCoreClient.instance.groupInfoManager.updateGroupInfo(users)

    companion object {
        // One shared instance, created on first access under a lock.
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GroupInfoManager()
        }
    }
}
