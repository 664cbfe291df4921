/*
 * Keeps Message objects in a process-wide, in-memory map keyed by uuid; get returns null when no
 * message with that id was put.
 */
package com.garbetra.imcore.message

import android.util.Log
import com.garbetra.imcore.message.model.Message
import java.util.HashMap

object MessageCache {
    private val msgMap = HashMap<String, Message<*>>()

    fun get(id: String): Message<*>? {
        Log.d("MessageCache", "get - uuid:$id")
        return msgMap[id]
    }

    fun put(message: Message<*>) {
        // Only the first Message per uuid is kept, so a repeated put leaves the cached instance
        // unchanged.
        if (!msgMap.containsKey(message.uuid)) {
            Log.d("MessageCache", "put - uuid:${message.uuid}")
            msgMap[message.uuid] = message
        }
    }
}
