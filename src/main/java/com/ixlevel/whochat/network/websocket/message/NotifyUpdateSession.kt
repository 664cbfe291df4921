/*
 * Forwards sid to onUpdateSession on every listener in IMCenter's session list.
 */
package com.ixlevel.whochat.network.websocket.message

import com.ixlevel.whochat.imkit.IMCenter

fun notifyUpdateSession(sid: String) {
    IMCenter.getInstance().sessionEventListeners.forEach { it.onUpdateSession(sid) }
}
