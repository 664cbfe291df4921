/*
 * Creates one instance of each receiver and indexes it in handlers by the integer value of its
 * MsgType, then sends each payload to the receiver registered for its type. Both entry points end
 * in onReceiver with an org.json object. dispatch rebuilds that object from the raw string kept in
 * SocketMessageData, while onMessage reads the type from the payload's msgType field.
 */
package com.garbetra.imcore.recerviers

import app.ipc.Ipc
import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import org.json.JSONObject

class MessageDispatcher(ipc: Ipc) {
    /**
     * If two receivers report the same MsgType value, the one registered later in init replaces
     * the earlier one.
     */
    val handlers = HashMap<Int, ImReceiver>()
    private val chatReceiver = ChatReceiver()
    private val commandReceiver = CommandReceiver(ipc)
    private val callReceiver = CallReceiver()
    private val contactReceiver = AckReceiver(ipc)
    private val notifyReceiver = NotifyReceiver()
    /**
     * SystemReceiver gets this dispatcher while it is still being built; handlers exists at this
     * point but stays empty until init runs.
     */
    private val systemReceiver = SystemReceiver(this)
    init {
        handlers[chatReceiver.getMsgType().value] = chatReceiver
        handlers[commandReceiver.getMsgType().value] = commandReceiver
        handlers[callReceiver.getMsgType().value] = callReceiver
        handlers[contactReceiver.getMsgType().value] = contactReceiver
        handlers[notifyReceiver.getMsgType().value] = notifyReceiver
        handlers[systemReceiver.getMsgType().value] = systemReceiver
    }
    fun getCommandReceiver(): CommandReceiver{
        return commandReceiver
    }
    suspend fun dispatch(type: Int, data: SocketMessageData) {
        // An unregistered type is skipped silently. originString must be valid JSON, or the
        // JSONObject constructor throws.
        handlers[type]?.onReceiver(JSONObject(data.originString))
    }

    suspend fun onMessage(json: JSONObject?){
        json?.let {
            // A missing msgType reads as 0.
            val type = it.optInt("msgType")
            handlers[type]?.onReceiver(json)
        }
    }
}
