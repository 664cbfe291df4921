package com.ixlevel.whochat.ui.activity.chatai

/**
 * Keep [AiChatV2ViewModel.lastMessageState] in sync with [AiChatV2ViewModel.messagesState].
 */
internal suspend fun AiChatV2ViewModel.observeLastMessageState() {
    // Null when the list is empty; runs only when a new list is emitted.
    messagesState.collect { list ->
        lastMessageState.value = list.lastOrNull()?.state?.value
    }
}
