/*
 * Builds the data for a read-only preview of a forwarded chat record. It makes a title from a
 * group flag and a pair of user ids. It also turns message ids into MessageUiModel rows that
 * Compose can observe. Both public methods start coroutines in viewModelScope and write into
 * snapshot state. They do not depend on each other, so they can be called in either order.
 */
package com.ixlevel.whochat.compose.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.ui.model.ForwardUiModel
import chat.ui.model.MessageUiModel
import com.garbetra.imcore.message.MessageUtils
import com.garbetra.imcore.message.model.FileMessage
import com.garbetra.imcore.message.model.ForwardMessage
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.store.UserInfo
import app.permission2.getFileIconRes
import app.res2.DrawableIds
import data.network.api.ChatMessageApi
import kotlinx.coroutines.launch
import timeformat.TimeFormatter
import java.math.RoundingMode
import java.text.DecimalFormat

class ChatPreviewViewModel(
    private val messageRepository: ChatMessageApi
) : ViewModel() {

    private val _title = mutableStateOf("")
    val title: MutableState<String> get() = _title

    /**
     * Snapshot state list, so Compose recomposes when rows are added, while messageList hands
     * callers a read-only view of it.
     */
    private val _messageList = ArrayList<MessageUiModel>().toMutableStateList()
    val messageList: List<MessageUiModel> get() = _messageList

    /**
     * Chooses one of three title forms: a generic title, a group title, or the show names of the
     * two users in source joined into a sentence.
     */
    fun fetchTitle(isGroup: Boolean?, source: ArrayList<String>?) {
        viewModelScope.launch {
            when {
                isGroup == null -> {
                    _title.value = "会话记录"
                }

                // A one-to-one title needs exactly two uids, so a null source or one of any other
                // size falls back to the generic title.
                source == null || source.size != 2 -> _title.value = "会话记录"
                isGroup -> {
                    _title.value = "群聊的会话记录"
                }

                else -> {
                    val firstUid = source[0]
                    val secondUid = source[1]
                    _title.value = buildString {
                        append(IMCenter.getInstance().userInfoManager.loadUserInfo(firstUid)?.showName)
                        append('和')
                        append(IMCenter.getInstance().userInfoManager.loadUserInfo(secondUid)?.showName)
                        append("的会话记录")
                    }
                }
            }
        }
    }

    /**
     * Loads each id through messageRepository, drops ids that return null, and builds one row per
     * message in the order of ids.
     */
    fun fetchMessages(
        ids: List<String>,
        isGroup: Boolean?
    ) {
        viewModelScope.launch {
            // Holds the timestamp of the last row that got a time label; starting at 0 means the
            // first message shows a label once its timestamp is above 350000.
            var lastTime = 0L
            val token = UserInfo.uid
            val list = ids.mapNotNull { id ->

                val message = messageRepository.getMessage(token, id) ?: return@mapNotNull null

                val fileMessage = message.messageContent as? FileMessage
                // For file messages, size gets the formatted size and unit gets the icon found
                // from the file name; every other message gets an empty size and
                // DrawableIds.FILE_DEFAULT.
                val (size, unit) = if (fileMessage != null) {
                    formatSize(fileMessage) to getFileIconRes(
                        IMCenter.getInstance().context, fileMessage.name ?: ""
                    )
                } else {
                    "" to DrawableIds.FILE_DEFAULT
                }

                val forwardMessage = message.messageContent as? ForwardMessage
                val forwardData = if (forwardMessage != null) {
                    var title = ""
                    val groupChat = forwardMessage.isGroup
                    when {
                        groupChat == null -> title = "会话记录"
                        groupChat -> title = "群聊的会话记录"
                        else -> {
                            val source = forwardMessage.source
                            title = buildString {
                                append(IMCenter.getInstance().userInfoManager.loadUserInfo(source[0])?.showName)
                                append('和')
                                append(IMCenter.getInstance().userInfoManager.loadUserInfo(source[1])?.showName)
                                append("的会话记录")
                            }
                        }
                    }
                    // A nested forward shows at most its first four messages as snippets, and any
                    // of those with an empty sender name or empty description is dropped.
                    ForwardUiModel(title, forwardMessage.message.take(4)
                        .mapNotNull {
                            val sendName =
                                IMCenter.getInstance().userInfoManager.loadUserInfo(it.senderUid)?.showName
                            val sendMsg = with(MessageUtils) { it.getDescMergeAtFromMessage() }
                            if (sendName.isNullOrEmpty() || sendMsg.isEmpty()) {
                                null
                            } else {
                                ForwardUiModel.ForwardItemSnap(sendName, sendMsg)
                            }
                        })
                } else null

                val uiModel = MessageUiModel(
                    fileSuffixResId = unit,
                    fileSize = size,
                    isSelfMsg = message.senderUid == UserInfo.uid,
                    forwardUiModel = forwardData,
                    message = message,
                )
                // The sender name is filled from the user info manager only when the model has not
                // already set one.
                if (uiModel.sendName.value.isEmpty()) {
                    uiModel.sendName.value =
                        IMCenter.getInstance().userInfoManager.loadUserInfo(message.senderUid)?.showName ?: ""
                }
                // A time label is shown only when more than 350 seconds passed since the last shown one
                val showTime = message.timestamp > lastTime && message.timestamp - lastTime > 350000L
                // With timestamps 1000000, 1200000 and 1400000, the first and third get labels:
                // 200000 is not over 350000, but 400000 is, because lastTime only moves on shown
                // labels.
                if (showTime) {
                    lastTime = message.timestamp
                    uiModel.timeSnap.value = TimeFormatter.formatSessionTime(message.timestamp)
                }
                uiModel.isShowTimeSnap.value = showTime
                if (uiModel.messageUiContent.value.isEmpty()) {
                    uiModel.messageUiContent.value = with(MessageUtils) { message.getDescMergeAtFromMessage() }
                }
                uiModel
            }.let { msg ->
                msg.distinctBy { it.message.uuid }.also { it.firstOrNull()?.isLastItem?.value = true }
            }
            // Before this, rows with a repeated message uuid are dropped, keeping the first one,
            // and the first row is flagged isLastItem. addAll appends, so a second call adds to
            // the rows already there.
            _messageList.addAll(list)
        }
    }

    /**
     * The size string is parsed to a double, with 0 if it is missing or not a number. It is
     * rounded up to two decimals and the unit is appended, so "1.234" with unit "MB" becomes
     * "1.24MB".
     */
    private fun formatSize(fileMessage: FileMessage): String {
        val number: Number = fileMessage.size?.toDoubleOrNull() ?: 0
        val format = DecimalFormat("#.##")
        format.roundingMode = RoundingMode.CEILING
        return format.format(number) + fileMessage.unit
    }
}
