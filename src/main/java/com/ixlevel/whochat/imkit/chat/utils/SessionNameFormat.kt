/*
 * Picks a group's display name: its own name when set, otherwise its members' names joined by "、",
 * looked up one by one through the user info manager.
 */
package com.ixlevel.whochat.imkit.chat.utils

import com.garbetra.imcore.di.providers.data.GroupInfo
import com.ixlevel.whochat.imkit.IMCenter

object SessionNameFormat {
    suspend fun resolveSessionName(info: GroupInfo): String? {
        if (info.name.isNullOrEmpty()) return ids2DefaultName(info.idList)
        return info.name
    }

    suspend fun ids2DefaultName(list: List<String>?): String? {
        list ?: return ""
        val names = mutableListOf<String>()
        list.forEach {
            val userInfo = IMCenter.getInstance().userInfoManager.loadUserInfo(it)
            // Falls back to the phone; ids with neither are skipped, and a null list gives "".
            val name = userInfo?.name ?: userInfo?.phone
            if (name != null) {
                names += name
            }
        }
        return names.joinToString(separator = "、")
    }
}
