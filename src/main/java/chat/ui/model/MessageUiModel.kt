/*
 * Describes one chat message for display; its MutableState fields let Compose redraw name, time,
 * text, file path and last-item flag in place.
 */
package chat.ui.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.res2.DrawableIds
import com.garbetra.imcore.message.model.Message

/**
 * Only message lacks a default; by default the sender name shows and the time stamp is hidden.
 */
data class MessageUiModel(
        val isSelfMsg:Boolean = false,
        val sendName: MutableState<String> = mutableStateOf(""),
        val isShowSendName: MutableState<Boolean> = mutableStateOf(true),
        val timeSnap: MutableState<String> = mutableStateOf(""),
        val isShowTimeSnap: MutableState<Boolean> = mutableStateOf(false),
        val messageUiContent: MutableState<String> = mutableStateOf(""),
        val filePath:MutableState<String> = mutableStateOf(""),
        val fileSize: String ?= null,
        val fileSuffixResId:Int = DrawableIds.defaultFileIcon,
        val forwardUiModel: ForwardUiModel ?= null,
        val isLastItem: MutableState<Boolean> = mutableStateOf(false),
        val message:Message<*>
)
