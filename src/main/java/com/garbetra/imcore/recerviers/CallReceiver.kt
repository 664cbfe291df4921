/*
 * Fans each incoming call-type payload out to every listener in the injected ImChangeListener's
 * map, after switching to the main dispatcher so that each listener runs on the main thread.
 */
package com.garbetra.imcore.recerviers

import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.listeners.ImChangeListener
import app.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

class CallReceiver : ImReceiver {
    private val imChangeListener: ImChangeListener by KoinJavaComponent.inject(ImChangeListener::class.java)

    override suspend fun onReceiver(json: JSONObject?) {
        LogUtils.debug("CallReceiver -- onReceiver  imStateChangeListener:${imChangeListener.hashCode()}")
        withContext(Dispatchers.Main) {
            // A null payload is still passed on as null to each listener.
            imChangeListener.listenerMap.forEach { (_, listener) ->
                listener.onEvent(json)
            }
        }
    }

    override fun getMsgType(): MsgType {
        return MsgType.CALL
    }
}
