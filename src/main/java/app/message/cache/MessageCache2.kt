/*
 * Process-wide in-memory cache of messages keyed by uuid. Messages are read through the indexing
 * operator and added with put, and nothing here ever removes an entry.
 */
package app.message.cache

import android.util.Log
import app.msg.AppMsgBean2

object MessageCache2 {

    /** Cached messages, keyed by message id. */
    private val cache = HashMap<String, AppMsgBean2>()

    operator fun get(id: String): AppMsgBean2? {
        /* Look for a cached message */
        val it = cache[id]
        Log.d("AppMsgBeanCache", "get[$id]. it == null:${it == null}")
        return it
    }

    fun put(message: AppMsgBean2) {
        // The first write wins: a message whose uuid is already cached is ignored, so a later
        // object with the same uuid does not replace it.
        if (!cache.containsKey(message.uuid)) {
            Log.d("AppMsgBeanCache", "put[${message.uuid}]. message == null:${false}")
            cache[message.uuid] = message
        }
    }

}
