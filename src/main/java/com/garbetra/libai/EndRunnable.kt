/*
 * Persists an incoming reply that is not from the user as an AiEntity row. When run, it launches a
 * coroutine on the supplied scope, picks an id, takes the timestamp from the raw message JSON, and
 * inserts the row through the Koin-injected AiChatRepository.
 */
package com.garbetra.libai

import android.util.Log
import com.garbetra.base.provider.IUserProvider
import com.garbetra.libai.di.providers.iocal.entity.AiEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import repository.AiChatRepository
import json.JsonUtils
import java.util.UUID

 class EndRunnable(private val uuid: String, private val value: String, private val channel: String, private val message: String,private val scope: CoroutineScope):Runnable {
    /**
     * Koin resolves this only when run() first reads it, so the repository module must be loaded
     * by then, not at construction.
     */
    private val lazyRepository: Lazy<AiChatRepository> = KoinJavaComponent.inject(AiChatRepository::class.java)
    private val repository: AiChatRepository get() = lazyRepository.value
     override fun run() {
         scope.launch {
             var msgId = uuid
             // An empty uuid is replaced by a random UUID, so the inserted row still gets an id.
             if (msgId.isEmpty()) {
                 msgId = UUID.randomUUID().toString()
             }
             val json: JSONObject? =
                 JsonUtils.toJsonObject(
                     message
                 )
             // Falls back to the current time when the message carries no numeric timestamp
             var timestamp: Long = System.currentTimeMillis()
             if (json?.opt("timestamp") != null) {
                 // The field is turned into a string and then parsed, so the number 42 and the
                 // string "42" both give 42; anything else keeps the current time.
                 json.opt("timestamp").toString()
                     .toLongOrNull()?.let { timestamp = it }
             }
             val chatEntity = AiEntity(
                 id = msgId,
                 uid = IUserProvider.getProvider()?.getUserId() ?: "",
                 isMe =false ,
                 message =value ,
                 imageUrl =null ,
                 status = true,
                 channel = channel,
                 time =timestamp
             )
             Log.d("ai", "chatEntity:$chatEntity")
             repository.insertMessage(chatEntity)
         }

     }
}
