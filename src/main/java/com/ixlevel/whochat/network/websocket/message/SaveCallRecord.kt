/*
 * Records a call as a chat message by building it, storing it, updating its session, then
 * notifying listeners. The notification is launched on scope's main dispatcher without waiting, so
 * this function can return before listeners run.
 */
package com.ixlevel.whochat.network.websocket.message

import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.event.ReceiveEvent
import com.ixlevel.whochat.imlib.model.Message
import com.ixlevel.whochat.imlib.rtc.LaunchType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun MessageHandler.saveCallRecord(
    isCanceler: Boolean,
    f: String,
    t: String,
    launchType: LaunchType,
    callId: String,
    roomId: String,
    endType: Int,
    speakingDur: String,
    increase: Boolean
) {
    // With isCanceler true, f is passed first and t second; with false, the order is swapped.
    val message = Message.obainCallRecordMessage(
        if (isCanceler) f else t,
        if (isCanceler) t else f,
        launchType,
        callId,
        roomId,
        endType,
        speakingDur
    )
    val dbMessage = message.toDBBean()
    messageRepository.inserMessage(dbMessage)
    sessionHandler.updateSession(dbMessage.sid, message, isCanceler, false, increase)
    scope.launch(Dispatchers.Main){
        IMCenter.getInstance().mMessageEventListeners.forEach {
            it.onReceiveMessage(ReceiveEvent(message))
        }
    }
}
