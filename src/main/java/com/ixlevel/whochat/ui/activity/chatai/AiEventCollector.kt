/*
 * Streams AI reply events from the IM client into the chat's message list. Each server event is
 * matched to the latest list item with the same qid. Its code selects one of four steps: think
 * chunk, answer chunk, end or error. Each step updates that item's observable state and text, then
 * emits a ChatUpdate on payloadChannel so the UI can refresh that row. The function suspends for
 * as long as the listener's flow keeps running.
 */
package com.ixlevel.whochat.ui.activity.chatai

import chat.event.MessageEvent
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageState
import com.garbetra.imcore.enums.CC
import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel.ChatUpdate

/** Collect the MessageEvent stream and route AI messages to UI. */
internal suspend fun AiChatV2ViewModel.collectAiEvents() {
    // Throttle timestamps for each stream, local to this collection. Because they start at 0, the
    // first chunk of each kind is always emitted.
    var lastAnswerEmit = 0L
    var lastThinkEmit = 0L

    // Reads the state of the current last item, so whichever item was just updated, the last
    // item's state is what gets published.
    fun updateLastMessageState() {
        lastMessageState.value = messagesState.value.lastOrNull()?.state?.value
    }

    ImCoreClient.instance.getImChangeListener().scope.collect { event ->
        when (event) {
            is MessageEvent.SendFailure -> notifyOnMessageSendFailure(event.qid)
            is MessageEvent.SendSuccess -> notifyOnMessageSendSuccess(event.qid)
            is MessageEvent.ReceiveServerMessage -> {
                val list = messagesState.value
                // Yields -1 when no item has this qid; getOrNull then returns null and the event
                // is dropped.
                val idx = list.indexOfLast { it.qid == event.qid }
                when (event.cc) {
                    CC.AI_9199_THINK.value -> {
                        val item = list.getOrNull(idx) ?: return@collect
                        // An item that was cancelled ignores any later chunks, end or error
                        // events.
                        if (item.state.value == AiMessageState.CANCEL.state) return@collect
                        item.state.value = AiMessageState.RECEIVING.state
                        val chunk = event.message?.optString("message")
                        // The full text is built up here even when the UI emit below is skipped.
                        item.thinkMessage.value += chunk ?: ""

                        // Emits at most once per 100 ms. For example, with emits at 0 and 150 ms,
                        // a chunk at 80 ms is only appended to thinkMessage; the AppendThink
                        // payload carries just the current chunk.
                        if (System.currentTimeMillis() - lastThinkEmit > 100) {
                            payloadChannel.emit(ChatUpdate.AppendThink(idx, chunk ?: ""))
                            lastThinkEmit = System.currentTimeMillis()
                        }
                        updateLastMessageState()
                    }

                    CC.AI_9199_ANSWER.value -> {
                        val item = list.getOrNull(idx) ?: return@collect
                        if (item.state.value == AiMessageState.CANCEL.state) return@collect
                        item.state.value = AiMessageState.RECEIVING.state
                        val chunk = event.message?.optString("message")
                        item.answerMessage.value += chunk ?: ""

                        if (System.currentTimeMillis() - lastAnswerEmit > 100) {
                            payloadChannel.emit(ChatUpdate.AppendAnswer(idx, chunk ?: ""))
                            lastAnswerEmit = System.currentTimeMillis()
                        }
                        updateLastMessageState()
                    }

                    CC.AI_9199_END.value -> {
                        val item = list.getOrNull(idx) ?: return@collect
                        if (item.state.value == AiMessageState.CANCEL.state) return@collect
                        item.state.value = AiMessageState.SUCCESS.state
                        // The accumulated answer is used only when event.message itself is null.
                        item.message.value = event.message?.optString("message") ?: item.answerMessage.value

                        event.message?.optJSONObject("extra")?.let { extra ->
                            extra.opt("reasonMsg")?.toString()?.let {
                                item.extra.put("reasonMsg", it)
                                item.thinkMessage.value = it
                            }
                            extra.opt("refDocs")?.let { item.extra.put("refDocs", it) }
                            extra.opt("qUuid")?.toString()?.let { item.extra.put("qUuid", it) }
                        }
                        payloadChannel.emit(ChatUpdate.NotifyItem(idx))
                        updateLastMessageState()
                    }

                    CC.AI_9199_ERROR.value -> {
                        val item = list.getOrNull(idx) ?: return@collect
                        if (item.state.value == AiMessageState.CANCEL.state) return@collect
                        item.state.value = AiMessageState.ERROR.state
                        // The "PAYLOAD_STATE" payload lets the row refresh only its state, not the
                        // whole item.
                        payloadChannel.emit(ChatUpdate.NotifyItem(idx, "PAYLOAD_STATE"))
                        updateLastMessageState()
                    }
                }
            }
        }
    }
}
