/*
 * Calls onInsertSession(sid) on each session listener; with none registered, nothing happens.
 */
package com.ixlevel.whochat.network.websocket.message

import com.ixlevel.whochat.imkit.IMCenter

fun notifySessionInsert(sid: String) {
    IMCenter.getInstance().sessionEventListeners.forEach { it.onInsertSession(sid) }
}
