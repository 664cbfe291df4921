/*
 * Stores a message the user sent locally. run() launches a coroutine on the given scope that
 * copies the Message and its AiMessage content into an AiEntity marked isMe, then inserts it
 * through the lazily injected AiChatRepository.
 */
package com.garbetra.libai

import com.garbetra.imcore.message.model.AiMessage
import com.garbetra.imcore.message.model.Message
import com.garbetra.libai.di.providers.iocal.entity.AiEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import repository.AiChatRepository

class SendRunnable(private val message: Message<AiMessage>,private val scope: CoroutineScope):Runnable {
    private val lazyRepository: Lazy<AiChatRepository> = KoinJavaComponent.inject(AiChatRepository::class.java)
    private val repository: AiChatRepository get() = lazyRepository.value
    override fun run() {
        scope.launch {


            val chatEntity = AiEntity(
                id = message.uuid,
                uid = message.senderUid,
                isMe = true,
                message = (message.messageContent as AiMessage?)?.message
                    ?: "",
                imageUrl = (message.messageContent as AiMessage?)?.localUri?:(message.messageContent as AiMessage?)?.cloudUri,
                status = true,
                channel = (message.messageContent as AiMessage?)?.channel ?: "",
                time = message.timestamp
            )

            repository.insertMessage(chatEntity)
        }

    }
}
