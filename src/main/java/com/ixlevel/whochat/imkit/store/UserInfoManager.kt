package com.ixlevel.whochat.imkit.store

import com.garbetra.imcore.ImCoreClient

/**
 * Desc: user info manager
 */
class UserInfoManager {

    /**
     * Suspends; call it from a coroutine.
     */
    suspend fun loadUserInfo(uid: String): Any? = ImCoreClient.instance.userInfoManager.fetchUserInfo(uid)

    /**
     * sender, name and iconURL default to null and are passed through unchanged.
     */
    suspend fun saveUserInfo(uid: String, sender: String? = null, name: String? = null, iconURL: String? = null) = ImCoreClient.instance.userInfoManager.updateUserInfo(uid, sender, name, iconURL)

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UserInfoManager()
        }
    }
}
