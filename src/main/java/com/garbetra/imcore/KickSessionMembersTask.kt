/*
 * Removes members from a group through the repository. Only when the repository returns a group
 * does it report the removal locally with a fresh random id and the current time; it returns
 * whether the request succeeded.
 */
package com.garbetra.imcore

import app.util.LogUtils
import com.garbetra.imcore.di.providers.http.data.request.KickSessionMembersParam
import java.util.UUID

internal suspend fun ImCoreClient.kickSessionMembersTask(gid: String, ids: List<String>): Boolean {
    LogUtils.debug("handleKickSession: 移除群组 gid:$gid 的成员 ids:${ids.toString()}")
    val group = sessionRepository.kickSessionMembers(KickSessionMembersParam(gid, ids))
    return (group != null).apply {
        if(this) {
            sessionNotifyHandler.handleKickoutGroup(
                gid,
                ids,
                UUID.randomUUID().toString(),
                System.currentTimeMillis(),
                null,
                false
            )
        }
    }
}
