/*
 * Tells the change listener that the session was removed.
 */
package com.garbetra.imcore

internal fun ImCoreClient.clearSessionMessageTask(sessionId: String) {
    changeListener.notifySessionRemoved(sessionId)
}
