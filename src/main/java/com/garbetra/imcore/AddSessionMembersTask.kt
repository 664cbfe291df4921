/*
 * Adds members to a group through the session repository. Only when the repository returns a group
 * does it report the join locally through the notify handler.
 */
package com.garbetra.imcore

import app.util.LogUtils
import com.garbetra.imcore.di.providers.http.data.request.AddSessionMembersParam
import java.util.UUID

internal suspend fun ImCoreClient.addSessionMembersTask(gid: String, ids: List<String>, inviter: String?): Boolean {
    LogUtils.debug("handleKickSession: 添加群组 gid:$gid 的成员 ids:${ids.toString()}")
    val group = sessionRepository.addSessionMembers(AddSessionMembersParam(gid, ids))
    // apply yields the Boolean itself, so the join notice runs as a side effect and the success
    // flag is still returned.
    return (group != null).apply {
        if(this) {
            sessionNotifyHandler.handleJoinGroup(
                "joinGroupWithInviter",
                gid,
                UUID.randomUUID().toString(),
                System.currentTimeMillis(),
                ids,
                inviter,
                false
            )
        }
    }
}
