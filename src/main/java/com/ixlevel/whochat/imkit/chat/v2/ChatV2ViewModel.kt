/*
 * Holds a StateFlow of app message beans for a chat screen and registers itself for message and
 * session events from the IM core. On construction it registers this ViewModel as the message
 * listener and a nested SessionListener as the session listener, both keyed by the ViewModel.
 * fetchMessage loads the list for a user and session from ImMessageRepository on the main
 * dispatcher and publishes a copy of it.
 */
package com.ixlevel.whochat.imkit.chat.v2

import androidx.lifecycle.ViewModel
import app.msg.AppMsgBean2
import androidx.lifecycle.viewModelScope
import chat.event.ChatEventListener
import chat.event.SessionListenerAdapter
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.message.model.Message
import com.ixlevel.whochat.repository.ImMessageRepository
import data.network.api.ChatMessageApi
import data.network.api.ContactApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

class ChatV2ViewModel(
    private val sessionRepository: ContactApi,
    private val messageRepository: ChatMessageApi,
) : ViewModel(), ChatEventListener {
    /**
     * Resolved lazily through Koin, so the lookup happens on first use, in fetchMessage.
     */
    private val imMessageRepository: ImMessageRepository by KoinJavaComponent.inject(ImMessageRepository::class.java)
    private val sessionListener = SessionListener()
    /**
     * Starts as null, so observers can tell "not loaded yet" apart from an empty list.
     */
    private val mutableMessages = MutableStateFlow<List<AppMsgBean2>?>(null)
    val messages: StateFlow<List<AppMsgBean2>?> = mutableMessages.asStateFlow()

    /**
     * Only forwards session changes to the adapter's default handling.
     */
    class SessionListener : SessionListenerAdapter() {
        override fun onSessionChanged(sid: String) {
            super.onSessionChanged(sid)
        }
    }

    override fun onMessageProgress(id: String, progress: Int, total: Long) {
    }

    init {
        // Inside apply, this is the change listener, so the ViewModel is named with the labelled
        // this.
        ImCoreClient.instance.getImChangeListener().apply {
            registerMessageListenerForViewModel(this@ChatV2ViewModel, this@ChatV2ViewModel)
            registerSessionListenerForViewModel(this@ChatV2ViewModel, sessionListener)
        }
    }

    override fun onMessageReceived(message: Message<*>) {
    }

    override fun onMessageSent(message: Message<*>) {
    }

    override fun onMessageUpdated(message: Message<*>) {
    }

    override fun onMessageDeleted(message: Message<*>) {
    }

    override fun onMessageStatusChanged(id: String, status: Int) {
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun fetchMessage(uid: String, sid: String) {
        // Runs on Main, so loadAppMsgList is called on the main thread unless it switches
        // dispatcher itself.
        viewModelScope.launch(Dispatchers.Main) {
            // Copies the loaded list into a new ArrayList, so the published value is a separate
            // list from the one the repository returned.
            val msgList = ArrayList(imMessageRepository.loadAppMsgList(uid, sid))
            // emit on a MutableStateFlow does not suspend, and a list equal to the current value
            // is not delivered to collectors again.
            mutableMessages.emit(msgList)
        }
    }
}
