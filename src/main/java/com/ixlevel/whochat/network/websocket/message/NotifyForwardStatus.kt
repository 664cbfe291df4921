/*
 * Reports a status change for the message with this uuid to every registered listener.
 */
package com.ixlevel.whochat.network.websocket.message

import com.ixlevel.whochat.imkit.IMCenter

internal fun notifyForwardStatus(uuid:String, status:Int){
    IMCenter.getInstance().mMessageEventListeners.forEach {
        it.onUpdateMessageStatue(uuid, status)
    }
}
