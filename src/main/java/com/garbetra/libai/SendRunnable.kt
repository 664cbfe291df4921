package com.garbetra.libai

import com.garbetra.imcore.message.model.AiMessage
import com.garbetra.imcore.message.model.Message
import com.garbetra.libai.di.providers.iocal.entity.AiEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import repository.AiChatRepository

/**
 * Stores the user's own outgoing message, with isSelf set.
 */
class SendRunnable(private val message:  Message,private val scope: CoroutineScope):Runnable {
    private val lazyRepository: Lazy<AiChatRepository> = KoinJavaComponent.inject(AiChatRepository::class.java)
    private val repository: AiChatRepository get() = lazyRepository.value
    override fun run() {
        scope.launch {


            // messageContent must be an AiMessage or null; any other type makes the cast throw. A
            // null content gives an empty value and channel. localUri takes precedence over
            // cloudUri.
            val chatEntity = AiEntity(
                message_id = message.uuid,
                userId = message.senderId,
                isSelf = true,
                value = (message.messageContent as AiMessage?)?.message
                    ?: "",
                uri = (message.messageContent as AiMessage?)?.localUri?:(message.messageContent as AiMessage?)?.cloudUri,
                isEnd = true,
                channel = (message.messageContent as AiMessage?)?.channel ?: "",
                timestamp = message.timestamp
            )

            repository.insertMessage2(chatEntity)
        }

    }
}
