/*
 * Produces a group's display name. It uses the group's own name when that is non-empty; otherwise
 * it looks up each member through the Koin-injected UserInfoManager and joins their names with
 * '、'.
 */
package com.garbetra.imcore.message

import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.garbetra.imcore.di.providers.user.UserInfoManager
import org.koin.java.KoinJavaComponent

object SessionUtils {
    private val userInfoManager: UserInfoManager by KoinJavaComponent.inject(UserInfoManager::class.java)

    suspend fun GroupInfo.getShowName(): String {
        name.let { if (!it.isNullOrEmpty()) return it }
        return ids2DefaultName(idList)
    }

    /**
     * A null id list gives an empty string.
     */
    suspend fun ids2DefaultName(ids: List<String>?): String {
        return if (ids == null) {
            ""
        } else {
            // Lookups run one after another. A user with no info, or with neither name nor phone,
            // is dropped by mapNotNull. For example, ids [a, b] where b has no info yields only
            // a's name.
            ids.mapNotNull { uid ->
                val info: UserInfo? = userInfoManager.getUserInfoAsync(uid)
                // Fall back to the phone number when the user has no name
                info?.name ?: info?.phone
            }.joinToString("、")
        }
    }
}
