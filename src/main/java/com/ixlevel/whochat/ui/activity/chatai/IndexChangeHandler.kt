/*
 * Invoked with a list index; only when the index is larger than the last one seen does it store
 * the first message's timestamp in the view model and run the suspend callback with it on the view
 * model scope.
 */
package com.ixlevel.whochat.ui.activity.chatai

import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class IndexChangeHandler(
    private val lastIndex: Ref.ObjectRef<Int?>,
    private val model: AiChatV2ViewModel,
    private val callback: suspend (Long?) -> Unit,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val currentLast = lastIndex.element
        if (currentLast == null || currentLast.toInt() != index) {
            // A null last index counts as -1, so index 0 passes the first time; the index is
            // recorded even when no timestamp was found.
            val prevIndex = lastIndex.element ?: -1
            // 索引变大时，以第一条消息的时间戳触发回调
            if (prevIndex < index) {
                val firstItem = model.messagesState.value.firstOrNull()
                val timestamp = firstItem?.timestamp?.toLong()
                if (timestamp != null) {
                    model.latestTimestamp.value = timestamp
                    model.viewModelScope.launch {
                        callback(timestamp)
                    }
                }
                lastIndex.element = index
            }
        }
    }
}
