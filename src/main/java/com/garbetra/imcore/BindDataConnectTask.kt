/*
 * Runs the incoming-call check once the data connection is bound.
 */
package com.garbetra.imcore

internal suspend fun ImCoreClient.bindDataConnectTask() {
    checkIncomingCall()
}
