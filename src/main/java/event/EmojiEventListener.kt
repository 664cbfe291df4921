package event

import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity

/** What the emoji pages of the chat input hand on: the send key, and a sticker picked to send. */
interface EmojiEventListener {
    fun onSendClick()

    fun onEmojiSelected(emoji: RemoteEmojiEntity)
}
