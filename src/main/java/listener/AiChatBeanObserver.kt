package listener

import com.ixlevel.whochat.data.network.response.AiChatBean

/** Told when AiStore's current AI chat changes. */
fun interface AiChatBeanObserver {
    fun onCurrentChatChanged(aiChatBean: AiChatBean)
}
