/*
 * Sends a single Unit into the activity's eventFlow. The call can suspend.
 */
package com.ixlevel.whochat.ui.activity.chatai

suspend fun emitLaterInit(activity: AiChatActivity) {
    activity.eventFlow.emit(Unit)
}
