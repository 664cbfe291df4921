/*
 * Sends sid to each IMCenter session listener as an update event.
 */
package com.ixlevel.whochat.network.websocket.message

import com.ixlevel.whochat.imkit.IMCenter

fun notifySessionUpdate(sid: String) {
    IMCenter.getInstance().sessionEventListeners.forEach { it.onUpdateSession(sid) }
}
