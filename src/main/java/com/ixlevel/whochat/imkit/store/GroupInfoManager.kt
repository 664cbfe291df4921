package com.ixlevel.whochat.imkit.store

import com.garbetra.imcore.ImCoreClient

class GroupInfoManager {

    /**
     * Each call goes to the ImCoreClient singleton; results are untyped, so callers must cast
     * them.
     */
    suspend fun loadGroupInfo(uid: String): Any? = ImCoreClient.instance.groupInfoManager.fetchGroupInfo(uid)

    suspend fun loadGroupMembers(uid: String): Any? = ImCoreClient.instance.groupInfoManager.fetchGroupMembers(uid)

    suspend fun loadGroupList(uid: String): Any? = ImCoreClient.instance.groupInfoManager.fetchGroupList(uid)

    suspend fun saveGroupInfo(users: String) = ImCoreClient.instance.groupInfoManager.saveGroupInfo(users)

    companion object {
        // One shared instance, created on first access under a lock.
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GroupInfoManager()
        }
    }
}
