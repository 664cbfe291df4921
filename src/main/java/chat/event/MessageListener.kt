package chat.event

import com.garbetra.imcore.message.model.Message

/**
 * Message events that ImChangeListener fans out on the main thread. Each callback does nothing
 * unless overridden. ChatEventListener is the same listener under another name.
 */
interface MessageListener {
    fun onMessageSent(message: Message<*>) {}

    fun onMessageReceived(message: Message<*>) {}

    /** A notify message was created locally. */
    fun onNotifyMessageCreated(message: Message<*>) {}

    /** A message was updated, e.g. put back into the send queue. */
    fun onMessageUpdated(message: Message<*>) {}

    fun onMessageDeleted(message: Message<*>) {}

    fun onMessageStatusChanged(id: String, status: Int) {}

    fun onMessageRecalled(id: String, status: Int, timestamp: Long) {}

    fun onMessageProgress(id: String, progress: Int, total: Long) {}
}

typealias ChatEventListener = MessageListener
