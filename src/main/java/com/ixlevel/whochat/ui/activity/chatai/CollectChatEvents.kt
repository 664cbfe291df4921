/*
 * Suspends and hands every event from eventFlow to a ChatStateCollector. The collection lasts as
 * long as the calling coroutine.
 */
package com.ixlevel.whochat.ui.activity.chatai

import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel.ChatEvent
import kotlinx.coroutines.flow.SharedFlow

suspend fun collectChatEvents(
    eventFlow: SharedFlow<ChatEvent>,
    activity: AiChatActivity,
    lazyAdapter: Lazy<AiMessageAdapter>
) {
    eventFlow.collect(ChatStateCollector(activity, lazyAdapter))
}
