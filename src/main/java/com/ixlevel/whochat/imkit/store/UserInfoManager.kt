package com.ixlevel.whochat.imkit.store

import com.garbetra.imcore.ImCoreClient

/**
 * Desc: user info manager
 */
class UserInfoManager {

    /**
     * Suspends; call it from a coroutine.
     */
    suspend fun loadUserInfo(uid: String) = ImCoreClient.instance.userInfoManager.getUserInfoAsync(uid)

    /**
     * name and the avatar's bucket and key default to null and are passed through unchanged; all
     * null fetches the whole user again.
     */
    suspend fun saveUserInfo(uid: String, name: String? = null, avatarBucketName: String? = null, avatarObjectKey: String? = null) = ImCoreClient.instance.userInfoManager.updateUser(uid, name, avatarBucketName, avatarObjectKey)

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UserInfoManager()
        }
    }
}
