package com.ixlevel.whochat.ui.activity.chatai

/**
 * Loads a page of 10 messages for [sessionId] from the repository as a list;
 * null when the repository returns none.
 */
internal suspend fun AiChatV2ViewModel.loadMessagesPageData(sessionId: Long) =
    repository.getMessageSnapesV2(sessionId, 10)?.toList()
