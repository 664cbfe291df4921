/*
 * Holds AppMsgBean objects in a process-wide, in-memory map keyed by uuid, so a bean stored once
 * can be fetched again by its id; get returns null for an unknown id.
 */
package com.garbetra.imcore.message

import android.util.Log
import com.garbetra.imcore.di.providers.http.data.response.AppMsgBean
import java.util.HashMap

object AppMsgCacheMap {
    private val msgMap = HashMap<String, AppMsgBean<*>>()

    fun get(id: String): AppMsgBean<*>? {
        val it = msgMap[id]
        Log.d("AppMsgBeanCache", "get[${id}]. it == null:${it == null}")
        return it
    }

    fun put(message: AppMsgBean<*>) {
        // The first bean stored for a uuid stays; a later put with the same uuid is ignored rather
        // than replacing it.
        if (!msgMap.containsKey(message.uuid)) {
            Log.d("AppMsgBeanCache", "put[${message.uuid}]. message == null:${message == null}")
            msgMap[message.uuid] = message
        }
    }
}
