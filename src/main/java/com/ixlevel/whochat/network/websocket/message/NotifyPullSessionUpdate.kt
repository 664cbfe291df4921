/*
 * Asks each registered session listener to refresh session sid through onUpdateSession.
 */
package com.ixlevel.whochat.network.websocket.message

import com.ixlevel.whochat.imkit.IMCenter

fun notifyPullSessionUpdate(sid: String) {
    IMCenter.getInstance().sessionEventListeners.forEach { it.onUpdateSession(sid) }
}
