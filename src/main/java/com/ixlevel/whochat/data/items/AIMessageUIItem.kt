/*
 * Holds one AI chat message as Compose state, so the UI recomposes when its text, status,
 * reasoning text, selection or think-panel expansion changes. asUiItem builds an item from a
 * stored AiMessageEntry. It copies the identifiers, uses an empty JSONObject when extra is null,
 * and sets message to "" when the entry has none. It then copies the state and reads reasonMsg
 * into thinkMessage. mapPopupOperates supplies the popup actions.
 */
package com.ixlevel.whochat.data.items

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageEntry
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageState
import org.json.JSONObject

data class AIMessageUIItem(
    val uuid: String,
    val qid: String?,
    val timestamp: Long?,
    val extra: JSONObject,
    val message: MutableState<String> = mutableStateOf(""),
    val state: MutableState<Int> = mutableIntStateOf(AiMessageState.PENDING.state),
    val thinkMessage: MutableState<String> = mutableStateOf(""),
    val answerMessage: MutableState<String> = mutableStateOf(""),
    var isSelected: MutableState<Boolean> = mutableStateOf(false),
    val isExpandThink: MutableState<Boolean> = mutableStateOf(true)
) {
    /**
     * True whenever a qid is present. It is fixed at construction because qid is a val.
     */
    val isAnswer = qid != null
    companion object {
        fun AiMessageEntry.asUiItem() : AIMessageUIItem {
            val item = AIMessageUIItem(uuid, qid, timestamp, extra ?: JSONObject())
            item.message.value = message ?: ""
            item.state.value = state
            // The reasoning text is carried in the extra JSON under "reasonMsg"
            item.extra.opt("reasonMsg")?.let {
                item.thinkMessage.value = it.toString()
            }
            return item
        }
        fun AIMessageUIItem.mapPopupOperates() : List<AIPopOperateModel> {
            // Ignores the receiver and always returns one enabled DELETE entry.
            return listOf(AIPopOperateModel(AIPopOperate.DELETE, true));
        }
    }
}
