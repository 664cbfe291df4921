package com.ixlevel.whochat.imkit.appservice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.launch
import data.network.api.ChatMessageApi
import data.network.api.ContactApi

class AppServiceViewModel constructor(
    private val sessionRepository: ContactApi,
    private val messageRepository: ChatMessageApi

) : ViewModel() {

    fun clearRoomUnReadCount(sid: String) {
        // Runs in viewModelScope, so it is cancelled when this view model is cleared; the result
        // is discarded.
        viewModelScope.launch {
            sessionRepository.searchContacts(sid, UserInfo.uid, 0)
        }
    }

    /**
     * Suspends in the caller's coroutine; null ids are passed through unchanged.
     */
    suspend fun loadMessages(roomId: String?, lastMessageId: String?) =
        messageRepository.getChatHistory(roomId, lastMessageId)
}
