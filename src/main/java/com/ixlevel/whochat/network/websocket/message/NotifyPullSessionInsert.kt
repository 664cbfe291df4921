/*
 * Tells each IMCenter session listener, in list order, to insert sid.
 */
package com.ixlevel.whochat.network.websocket.message

import com.ixlevel.whochat.imkit.IMCenter

fun notifyPullSessionInsert(sid: String) {
    IMCenter.getInstance().sessionEventListeners.forEach { it.onInsertSession(sid) }
}
