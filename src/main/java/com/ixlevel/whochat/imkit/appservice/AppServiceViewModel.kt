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
            sessionRepository.updateUnReadCount(sid, UserInfo.uid, 0)
        }
    }

    /**
     * Suspends in the caller's coroutine; the flow gives the session's stored service messages.
     */
    suspend fun loadMessages(uid: String, sessionId: String) =
        messageRepository.fetchServiceMessages(uid, sessionId)
}
