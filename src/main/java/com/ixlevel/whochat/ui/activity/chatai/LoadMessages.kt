/*
 * Suspends for as long as the user database flow keeps emitting, skipping null values.
 */
package com.ixlevel.whochat.ui.activity.chatai

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update

internal suspend fun AiChatV2ViewModel.loadMessages(callback: suspend (Long?) -> Unit) {
    // 用户数据库变化时清空消息并重置时间戳
    repository.session().userDataBase.filterNotNull().collect {
        messagesState.update { ArrayList() }
        latestTimestamp.value = Long.MAX_VALUE
        // Runs after the reset, so it always receives Long.MAX_VALUE.
        callback(latestTimestamp.value)
    }
}
