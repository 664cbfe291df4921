/*
 * Passes a forwarded message copy to every registered message event listener, in order.
 */
package com.ixlevel.whochat.network.websocket.message

import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imlib.model.Message

internal fun notifyForwardMessage(copy: Message){
    IMCenter.getInstance().mMessageEventListeners.forEach {
        it.onForwardMessage(copy)
    }
}
