/*
 * Tells each registered message event listener that a message was retracted, passing the uuid,
 * type and timestamp through unchanged.
 */
package com.ixlevel.whochat.network.websocket.message

import com.ixlevel.whochat.imkit.IMCenter

internal suspend fun notifyMessageRetracted(
    messageUUID: String,
    type:Int,
    timestamp: Long?,
){
    IMCenter.getInstance().mMessageEventListeners.forEach {
        it.onRetractMessage(messageUUID,type,timestamp)
    }
}
