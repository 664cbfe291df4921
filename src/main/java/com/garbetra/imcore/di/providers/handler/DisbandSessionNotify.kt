/*
 * Extension on SessionNotifyHandler that logs a disband event and forwards its session id to
 * imChangeListener.
 */
package com.garbetra.imcore.di.providers.handler

import app.util.LogUtils

internal fun SessionNotifyHandler.notifyDisbandSession(sessionId: String) {
    LogUtils.debug("handleDisbandSession: 发送解散群组通知")
    imChangeListener.onDisbandSession(sessionId)
}
