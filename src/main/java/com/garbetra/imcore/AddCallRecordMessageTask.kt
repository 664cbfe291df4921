package com.garbetra.imcore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ImCoreClient.addCallRecordMessageTask(rejected: Boolean, outgoing: Boolean, sessionId: String, myId: String, callType: String, callId: String?, roomId: String?, state: String?) {
    // Rejected wins over direction: rejected gives 2, outgoing gives 0, incoming gives 1.
    val callMessageType = if(rejected) {
        2
    } else if(outgoing) {
        0
    } else {
        1
    }
    val message = messageHandler.handleCallRecordMessage(sessionId, myId, callType, callId, roomId, callMessageType, state, outgoing)
    // Listeners are notified on the main dispatcher before the session message is saved.
    withContext(Dispatchers.Main) {
        changeListener.onMessageReceived(message.uuid, 1, message)
        changeListener.onMessageReceived(message.uuid, 3, message)
    }
    sessionHandler.updateSession(message.sid, message, false)
}
