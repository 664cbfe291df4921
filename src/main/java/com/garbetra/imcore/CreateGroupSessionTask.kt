/*
 * Creates a group through the repository. On success it saves the group, reports the creation
 * locally with a fresh random id and the current time, and returns the group id; otherwise it
 * returns null.
 */
package com.garbetra.imcore

import app.util.LogUtils
import com.garbetra.imcore.di.providers.http.data.request.CreateGroupParam
import java.util.UUID

internal suspend fun ImCoreClient.createGroupSessionTask(ids: List<String>?, spaceId: String, name: String?, creator: String?): String? {
    val data = CreateGroupParam(ids, spaceId, name, creator)
    LogUtils.debug("createGroupSession: 添加群组 data:$data")
    val group = sessionRepository.createGroupSession(data)
    // A null group means the request failed, so nothing is saved or reported.
    return if(group == null) {
        null
    } else {
        this@createGroupSessionTask.groupInfoManager.saveGroup(group)
        sessionNotifyHandler.handleCreateGroup(
            group.gid,
            creator,
            System.currentTimeMillis(),
            UUID.randomUUID().toString(),
            false,
            false
        )
        group.gid
    }
}
