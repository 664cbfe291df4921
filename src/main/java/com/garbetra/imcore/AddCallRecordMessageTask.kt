package com.garbetra.imcore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ImCoreClient.addCallRecordMessageTask(connected: Boolean, byPeer: Boolean, sessionId: String, myId: String, callType: String, callId: String?, roomId: String?, state: String?) {
    // As the chat reads it: 2 a connected call (state is its speaking time), 0 ended by this user, 1 by the other side.
    val callMessageType = if(connected) {
        2
    } else if(!byPeer) {
        0
    } else {
        1
    }
    val message = messageHandler.handleCallRecordMessage(sessionId, myId, callType, callId, roomId, callMessageType, state, byPeer)
    // Listeners are notified on the main dispatcher before the session message is saved.
    withContext(Dispatchers.Main) {
        changeListener.onMessageStateUpdate(message.uuid, 1, message)
        changeListener.onMessageStateUpdate(message.uuid, 3, message)
    }
    sessionHandler.updateSession(message.sid, message, false)
}
