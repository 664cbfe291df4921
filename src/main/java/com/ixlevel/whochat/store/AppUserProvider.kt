package com.ixlevel.whochat.store

import com.garbetra.base.model.UserInfo as BaseUserInfo
import com.garbetra.base.provider.IUserProvider
import com.garbetra.imcore.ImCoreClient

/**
 * The signed-in user as the garbetra modules ask for it (IUserProvider, found by ServiceLoader): the
 * stored login and the IM core's user cache. The legacy AI bot's list is the user's space's.
 */
class AppUserProvider : IUserProvider {
    override fun getUserId(): String = UserInfo.uid

    override fun getToken(): String = UserInfo.instance.token

    override suspend fun fetchUser(userId: String): BaseUserInfo? =
        ImCoreClient.instance.userInfoManager.getUserInfoAsync(userId)

    override fun getChannelName(): String = UserInfo.instance.spaceId

    override fun isSingleAiOnly(): Boolean = false
}
