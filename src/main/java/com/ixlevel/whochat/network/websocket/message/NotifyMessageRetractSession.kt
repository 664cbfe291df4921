/*
 * Passes sid to onUpdateSession on each listener IMCenter currently holds.
 */
package com.ixlevel.whochat.network.websocket.message

import com.ixlevel.whochat.imkit.IMCenter

fun notifyMessageRetractSession(sid: String) {
    IMCenter.getInstance().sessionEventListeners.forEach { it.onUpdateSession(sid) }
}
