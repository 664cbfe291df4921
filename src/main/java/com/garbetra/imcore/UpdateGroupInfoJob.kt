/*
 * Tells every registered basic-info listener that the group behind the given conversation ID has
 * changed.
 */
package com.garbetra.imcore

import app.util.LogUtils

internal suspend fun updateGroupInfoJob(client: ImCoreClient, conversationId: String) {
    LogUtils.debug("updateGroupInfo: 发送群组更新事件")
    client.changeListener.basicInfoListeners.forEach {
        it.onGroupUpdated(conversationId)
    }
}
