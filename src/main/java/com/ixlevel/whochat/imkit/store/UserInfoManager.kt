package com.ixlevel.whochat.imkit.store

import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.ImCoreClient

/**
 * Desc: user info manager
 */
class UserInfoManager {

    /**
     * Suspends; call it from a coroutine.
     */
    suspend fun loadUserInfo(uid: String): UserInfo? = ImCoreClient.instance.userInfoManager.getUserInfoAsync(uid)

    /**
     * name and the avatar's bucket and object key default to null and are passed through unchanged.
     */
    suspend fun saveUserInfo(uid: String, name: String? = null, avatarBucketName: String? = null, avatarObjectKey: String? = null) = ImCoreClient.instance.userInfoManager.updateUser(uid, name, avatarBucketName, avatarObjectKey)

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UserInfoManager()
        }
    }
}
