package com.ixlevel.whochat.imkit.chat

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.event.MessageListener
import chat.event.SessionListenerAdapter
import app.chat.model.MessageItem
import app.permission2.LocalFileManager
import com.garbetra.base.utils.isNonEmptyFile
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.message.model.AudioMessage
import com.garbetra.imcore.message.model.ImageMessage
import com.garbetra.imcore.message.model.Message
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.keyboard.feture.media.MediaPlayerManager
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.network.oss.OSS
import com.ixlevel.whochat.store.UserInfo
import data.network.api.ChatMessageApi
import data.network.api.ContactApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class UserChatViewModel(
    private val sessionRepository: ContactApi,
    private val messageRepository: ChatMessageApi
) : ViewModel(), MessageListener {

    private val _messages = MutableStateFlow<ArrayList<MessageItem>>(ArrayList())

    private val currentMessages: ArrayList<MessageItem>
        get() = _messages.value
    val messageListFlow: StateFlow<ArrayList<MessageItem>> = _messages.asStateFlow()


    private val _selectedMessages = MutableStateFlow<ArrayList<Message<*>>>(ArrayList())
    val selectedMessagesFlow: StateFlow<ArrayList<Message<*>>> = _selectedMessages.asStateFlow()

    /**
     * Empty until setSessionId is called. While it matches no sid, every message callback returns
     * early.
     */
    private var currentSid: String = ""

    val refreshEvents = MutableSharedFlow<Boolean>()

    private val sidChangeListener = object : SessionListenerAdapter() {
        override fun onGroupDisbanded(sid: String) {
            super.onGroupDisbanded(sid)
            // Only disbanding the session shown here clears the list.
            if (currentSid == sid) {
                _messages.value = ArrayList()
            }
        }
    }

    init {
        ImCoreClient.instance.getImChangeListener().apply {
            registerMessageListenerForViewModel(viewModel = this@UserChatViewModel, this@UserChatViewModel)
            registerSessionListenerForViewModel(viewModel = this@UserChatViewModel, sidChangeListener)
        }
    }

    /**
     * Call this before appending the item, since it compares against the last message currently in
     * the list. With an empty list the gap is measured from 0, so any timestamp above timeInterval
     * sets the flag. Example: last at 10_000, new at 10_000 + timeInterval + 1 gives true.
     */
    fun buildMessageItem(message: Message<*>): MessageItem {
        val item = MessageItem(message.uuid, message)
        val lastMessage = currentMessages.lastOrNull()
        // Flag the item when it comes later than the configured interval after the last message
        item.recalled = (message.timestamp - (lastMessage?.message?.timestamp ?: 0L)) > IMConfig.getInstance().chatConfig.messageDiffTime
        return item
    }

    /**
     * Within a run of consecutive messages from the same sender, only the first is refreshed, plus
     * any later ones flagged by the time gap. Index 0 has no previous item and is always refreshed
     * when it matches.
     */
    fun onUserInfoUpdate(uid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Works on the list held at launch time; later replacements of _messages are not seen
            // by this loop.
            val currentList = currentMessages
            currentList.forEachIndexed { index, messageItem ->
                if (messageItem.senderUid == uid) {
                    val previousMessage = currentList.getOrNull(index - 1)
                    if (previousMessage != null && previousMessage.senderUid == messageItem.senderUid) {
                        if (messageItem.recalled) {
                            refreshSingleMessage(index)
                        }
                        return@forEachIndexed
                    }
                    refreshSingleMessage(index)
                }
            }
        }
    }

    fun playAudio(data: MessageItem) {
        val message = data.message.messageContent as? AudioMessage
        if (isNonEmptyFile(message?.filePath)) {
            MediaPlayerManager.getInstance().play(message?.filePath!!, IMCenter.getInstance().context)
        } else {
            val bucket = message?.bucket
            val objectKey = message?.objectKey

            if (!bucket.isNullOrEmpty() && !objectKey.isNullOrEmpty()) {
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        // The download goes to a temporary file. filePath is only set after both
                        // the download and the rename succeed, so a failed attempt leaves the
                        // message pointing nowhere and the next tap tries again.
                        val tempFilePath = LocalFileManager.createVoiceFile(bucket, objectKey).absolutePath
                        val isSuccess = OSS.getInstance().downloadOssFile(bucket, objectKey, tempFilePath)

                        if (isSuccess) {
                            val newFilePath = LocalFileManager.buildFilePath(bucket, objectKey, "voice", false)
                            val isRenamed = LocalFileManager.renameFile(tempFilePath, newFilePath)
                            if (isRenamed) {
                                message?.filePath = newFilePath
                                data.markChanged()
                                MediaPlayerManager.getInstance().play(newFilePath, IMCenter.getInstance().context)
                                val index = currentMessages.indexOf(data)
                                refreshSingleMessage(index)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    suspend fun loadSession(sid: String) = sessionRepository.querySessionUnReadCount(sid)

    /**
     * The list is emitted as passed. Callers hand in a fresh copy rather than the live list.
     */
    fun refreshAllMessage(list: ArrayList<MessageItem>) {
        viewModelScope.launch {
            _messages.emit(list)
        }
    }

    /**
     * Rows are refreshed by index through the event bus, so the index must match the list the UI
     * currently shows.
     */
    suspend fun refreshSingleMessage(index: Int) {
        FlowEventBus.emit("refreshSingleMessage", index)
    }

    /**
     * Adds the Message when the item is checked. It removes it by uuid when the item is unchecked.
     */
    fun selectMessage(message: MessageItem) {
        _selectedMessages.update {
            val items = ArrayList(it)
            if (message.checked) {
                items.add(message.message)
            } else {
                items.removeIf { item -> item.uuid == message.messageId }
            }
            items
        }
    }


    /**
     * Adds the message if its uuid is not shown yet. Otherwise it swaps in the new Message and
     * refreshes only that row. Messages for other sessions are ignored.
     */
    override fun onMessageSent(message: Message<*>) {
        if (message == null || currentSid != message.sid) {
            return
        }

        viewModelScope.launch {
            val messageData = findUIMessage(message.uuid)
            if (messageData == null) {
                val item = buildMessageItem(message)
                // Every list change goes through a new ArrayList, so the StateFlow holds a new,
                // unequal value and collectors see the change.
                val items = ArrayList(currentMessages)
                items.add(item)
                refreshAllMessage(items)
            } else {
                messageData.second.message = message
                refreshSingleMessage(messageData.first)
            }
        }
    }


    override fun onMessageReceived(message: Message<*>) {
        if (currentSid != message.sid) {
            return
        }

        viewModelScope.launch {
            val messageData = findUIMessage(message.uuid)
            if (messageData == null) {
                val item = buildMessageItem(message)
                val items = ArrayList(currentMessages)
                items.add(item)
                refreshAllMessage(items)
            } else {
                messageData.second.message = message
                refreshSingleMessage(messageData.first)
            }
        }
    }

    override fun onNotifyMessageCreated(message: Message<*>) {
        if (currentSid != message.sid) {
            return
        }

        viewModelScope.launch {
            val messageData = findUIMessage(message.uuid)
            if (messageData == null) {
                val item = buildMessageItem(message)
                val items = ArrayList(currentMessages)
                items.add(item)
                refreshAllMessage(items)
            } else {
                messageData.second.message = message
                refreshSingleMessage(messageData.first)
            }
        }
    }

    /**
     * A resend drops the old row and appends a rebuilt item at the end. It is ignored when the
     * uuid is not in the current list.
     */
    override fun onMessageUpdated(message: Message<*>) {
        if (message == null || currentSid != message.sid) {
            return
        }

        viewModelScope.launch {
            val messageData = findUIMessage(message.uuid) ?: return@launch

            val old = messageData.first
            val items = ArrayList(currentMessages)
            items.removeAt(old)
            val next = items.getOrNull(old)
            if (next != null && next.senderUid == messageData.second.senderUid) {
                items.getOrNull(old)?.markChanged()
            }

            // The resent message moves to the end of the list
            val item = buildMessageItem(message)
            item.markChanged()
            items.add(item)
            refreshAllMessage(items)

            // refreshAllMessage emits in its own coroutine, so the short delay gives that list
            // emission a chance to land before refreshEvents fires.
            delay(100)
            refreshEvents.emit(true)
        }
    }

    override fun onMessageStatusChanged(id: String, status: Int) {
        viewModelScope.launch {
            val target = findUIMessage(id) ?: return@launch

            val targetMessage = target.second.message
            targetMessage.status = status
            refreshSingleMessage(target.first)
        }
    }

    /**
     * Besides updating the row, this removes the message from the selection. It also refreshes the
     * following row when it has the same sender.
     */
    override fun onMessageRecalled(id: String, status: Int, timestamp: Long) {
        viewModelScope.launch {
            val target = findUIMessage(id) ?: return@launch

            val retractedMessage = target.second.message
            retractedMessage.status = status
            retractedMessage.timestamp = timestamp
            _selectedMessages.update {
                val messages = ArrayList(it)
                messages.removeIf { item -> item.uuid == retractedMessage.uuid }
                messages
            }

            refreshSingleMessage(target.first)

            val next = currentMessages.getOrNull(target.first + 1)
            if (next?.senderUid == target.second.senderUid) {
                refreshSingleMessage(target.first + 1)
            }
        }
    }

    /**
     * Resetting the sid makes callbacks that arrive after clearing return early.
     */
    override fun onCleared() {
        super.onCleared()
        currentSid = ""
    }

    fun setSessionId(sid: String) {
        currentSid = sid
    }

    fun clearRoomUnReadCount(sid: String) {
        viewModelScope.launch {
            sessionRepository.updateUnReadCount(sid, UserInfo.uid, 0)
            sessionRepository.updateAtUnReadCount(sid, UserInfo.uid, 0)
        }
    }

    fun clearSelectedMessages() {
        _selectedMessages.update {
            arrayListOf()
        }
    }

    /**
     * The repository delete runs first. Returns the removed position, or -1 when the item was not
     * in the list.
     */
    suspend fun deleteMessage(item: MessageItem): Int {
        messageRepository.deleteMessage(item.messageId)
        val index = currentMessages.indexOf(item)
        if (index > -1) {
            val items = ArrayList(currentMessages)
            items.remove(item)
            refreshAllMessage(items)
        }
        return index
    }

    fun fetchImage(message: Message<*>, item: MessageItem) {
        val imageMessage = message.messageContent as? ImageMessage
        val bucket = imageMessage?.bucket
        val objectKey = imageMessage?.objectKey

        if (!bucket.isNullOrEmpty() && !objectKey.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val tempFilePath = LocalFileManager.createPhotoFile(bucket, objectKey).absolutePath
                    val isSuccess = OSS.getInstance().downloadOssFile(bucket, objectKey, tempFilePath)

                    if (isSuccess) {
                        val newFilePath = LocalFileManager.buildFilePath(bucket, objectKey, "photo", false)
                        val isRenamed = LocalFileManager.renameFile(tempFilePath, newFilePath)
                        if (isRenamed) {
                            imageMessage?.filePath = newFilePath
                            item.markChanged()
                            val index = currentMessages.indexOf(item)
                            refreshSingleMessage(index)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Only messages whose origin content is an image are fetched; anything else is ignored.
     */
    fun loadImageMessage(data: MessageItem) {
        val message = data.message.findOriginMessage()
        if (message != null && message.messageContent is ImageMessage) {
            fetchImage(message, data)
        }
    }

    fun fetchMessage(uid: String, sid: String, f: String, t: String) {
        viewModelScope.launch {
            val s = System.currentTimeMillis()
            val list = messageRepository.getMessage(
                uid, sid, f, t, System.currentTimeMillis(), 100
            )
            Log.d("UserChatViewModel", "fetchMessage - time:" + (System.currentTimeMillis() - s))
            // Replaces the whole list directly instead of going through refreshAllMessage.
            _messages.value = ArrayList(list)
        }
    }

    /**
     * Linear search on the IO dispatcher. Returns the position and item of the first match, or
     * null.
     */
    suspend fun findUIMessage(id: String): Pair<Int, MessageItem>? = withContext(Dispatchers.IO) {
        var index = 0
        var result: Pair<Int, MessageItem>? = null

        for (item in currentMessages) {
            if (item.messageId == id) {
                result = index to item
                break
            }
            index++
        }

        result
    }
}
