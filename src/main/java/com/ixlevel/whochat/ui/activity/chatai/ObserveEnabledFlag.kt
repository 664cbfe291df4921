/*
 * Watches the IM connection flag and, each time it is true, calls callAsyncLatestMessageState
 * unless the message list is empty.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.util.Log
import com.ixlevel.whochat.imkit.IMCenter

internal suspend fun AiChatV2ViewModel.observeEnabledFlag() {
    IMCenter.getInstance().connectedFlow.collect { enabled: Boolean ->
        if (enabled) {
            val lastMessage = messagesState.value.lastOrNull()
            if (lastMessage == null) {
                Log.d("AiChatV2ViewModel", "最新消息为空，不处理")
                // Only this emission is skipped; collection keeps running.
                return@collect
            }

            callAsyncLatestMessageState()
        }
    }
}
