/*
 * Holds one outgoing message with its mutable send state: command status, error count, optional
 * send task and failure reason.
 */
package com.garbetra.imcore.ipc

import com.garbetra.imcore.di.providers.handler.MessageSendTask
import com.garbetra.imcore.enums.PendingMessageStatus
import com.garbetra.imcore.message.model.Message

data class PendingMessageV2(
    val message: Message<*>,
    var commandStatus: Int,
    val isResendOnFailure: Boolean,
    var errorCount: Int = 0,
    var sendTask: MessageSendTask? = null
) {
    var failureReason: PendingMessageStatus.SendFailureReason? = null
}
