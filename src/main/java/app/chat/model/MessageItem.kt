/*
 * Wraps a chat message as a list item and adds four display flags that report real changes to the
 * base item's change tracking; toString adds the isChange flag to the base text.
 */
package app.chat.model

import com.garbetra.imcore.message.model.Message

data class MessageItem(
    val messageId: String,
    var message: Message<*>
) : BaseMessageItem() {

    /**
     * read has no setter hook, so changing it never calls markChanged.
     */
    var read: Boolean = false

    // 状态发生变化时标记为已变更
    var selecting = false
        set(value) {
            if (field != value) markChanged()
            field = value
        }

    var recalled = false
        set(value) {
            if (field != value) markChanged()
            field = value
        }

    var checked = false
        set(value) {
            if (field != value) markChanged()
            field = value
        }

    var highlighted = false
        set(value) {
            if (field != value) markChanged()
            field = value
        }

    /**
     * Read through message each time, so assigning a new message also changes the sender.
     */
    val senderUid: String
        get() = message.senderUid

    override fun toString(): String {
        return super.toString() + ";isChange:" + isChange
    }
}
