package com.garbetra.imcore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ImCoreClient.addCallRecordMessageTask(rejected: Boolean, outgoing: Boolean, roomId: String?, fromUid: String?, toUid: String?, fromName: String?, card: String?, sessionId: String?) {
    // Rejected wins over direction: rejected gives 2, outgoing gives 0, incoming gives 1.
    val callMessageType = if(rejected) {
        2
    } else if(outgoing) {
        0
    } else {
        1
    }
    val message = messageHandler.handleCallRecordMessage(roomId, fromUid, toUid, fromName, card, callMessageType, sessionId, outgoing)
    // Listeners are notified on the main dispatcher before the session message is saved.
    withContext(Dispatchers.Main) {
        changeListener.onMessageReceived(message.uuid, 1, message)
        changeListener.onMessageReceived(message.uuid, 3, message)
    }
    sessionHandler.updateSession(message.sid, message, false)
}
