/*
 * Logs a socket debug line, then asks each registered session listener to update session sid.
 */
package com.ixlevel.whochat.network.websocket.message

import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.keyboard.util.KLogger

fun notifyMessageDeleteSession(sid: String) {
    KLogger.dSocket("onMessageDelete: 发送UpdateSession 事件")
    IMCenter.getInstance().sessionEventListeners.forEach { it.onUpdateSession(sid) }
}
