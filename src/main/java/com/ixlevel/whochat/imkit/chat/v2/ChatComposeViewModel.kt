/*
 * Turns a queried batch of IM messages into Compose UI models and appends them to an observable
 * list that a chat screen reads. fetchMessages runs on the IO dispatcher and fetches messages
 * through ImCoreClient. It then fills each model's sender name, time label and display text, flags
 * the first model and adds the batch. The list is private and exposed read-only through messages,
 * while inputText is a separate state holder that nothing here touches.
 */
package com.ixlevel.whochat.imkit.chat.v2

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.ui.model.MessageUiModel
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.message.MessageUtils
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.store.UserInfo
import timeformat.TimeFormatter
import data.network.api.ChatMessageApi
import app.res2.DrawableIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatComposeViewModel(
    private val messageRepository: ChatMessageApi
) : ViewModel() {

    val inputText = mutableStateOf("")

    /**
     * A snapshot-state list, so Compose recomposes when fetchMessages appends to it; nothing here
     * clears it, so each call adds its batch after earlier ones.
     */
    private val messageList = mutableListOf<MessageUiModel>().toMutableStateList()

    val messages: List<MessageUiModel>
        get() = messageList


    fun fetchMessages(uid: String, sid: String, f: String, t: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val currentTimeMillis = System.currentTimeMillis()
            // Timestamp of the last message that showed a time label
            var lastTimestamp: Long = 0
            // The order of this result matters: labels are decided in one pass, so a message older
            // than the last labelled one never gets a label.
            val queryMessages =
                ImCoreClient.instance.saveMessage(uid, sid, f, t, null, 100)
            Log.d("ChatComposeViewModel", "queryCallback time:${System.currentTimeMillis() - currentTimeMillis}")
            val uiModels = queryMessages.map { message ->
                MessageUiModel(
                    isSelfMsg = message.senderUid == UserInfo.uid,
                    sendName = mutableStateOf(""),
                    fileSuffixResId = DrawableIds.defaultFileIcon,
                    message = message
                ).apply {
                    /***************** 发送人信息 ******************/
                    if (sendName.value.isEmpty()) {
                        // sendName starts empty for every new model, so this lookup runs for each
                        // message; a null user info leaves the name empty.
                        val userInfo = IMCenter.getInstance().userInfoManager
                            .loadUserInfo(message.senderUid)
                        sendName.value = userInfo?.showName ?: ""
                    }
                    /***************** 时间显示 ******************/
                    val isTimestamp =
                        message.timestamp > lastTimestamp && message.timestamp - lastTimestamp > 350000
                    // A label shows only when a message is more than 350000 ms after the last
                    // labelled one, starting from 0; e.g. 1,000,000 is labelled, 1,200,000 is not
                    // (gap 200,000), and 1,400,000 is (gap 400,000 from the last label).
                    if (isTimestamp) {
                        lastTimestamp = message.timestamp
                        timeSnap.value = TimeFormatter.formatSessionTime(message.timestamp)
                    }
                    // Set for every model, so unlabelled messages are explicitly hidden.
                    isShowTimeSnap.value = isTimestamp
                    /***************** 消息内容 ******************/
                    if (messageUiContent.value.isEmpty()) {
                        // getDescMergeAtFromMessage is an extension declared inside MessageUtils,
                        // so with brings it into scope.
                        val content = with(MessageUtils) { message.getDescMergeAtFromMessage() }
                        messageUiContent.value = content
                    }
                }
            }
            // Only the first model of the batch is flagged; an empty result flags nothing because
            // firstOrNull yields null.
            uiModels.firstOrNull()?.isLastItem?.value = true
            messageList.addAll(uiModels)
            // Total time for query plus mapping, whereas the earlier log covers only the query.
            Log.d("ChatComposeViewModel", "time:${System.currentTimeMillis() - currentTimeMillis}")
        }

    }
}
