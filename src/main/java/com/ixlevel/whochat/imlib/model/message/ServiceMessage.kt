package com.ixlevel.whochat.imlib.model.message

import com.garbetra.imcore.message.MessageUtils
import com.ixlevel.whochat.imlib.model.MessageContent
import org.json.JSONObject

/** A service-channel notice: the app's fields (appId, name, title, link, ...) in extra. */
class ServiceMessage : MessageContent() {
    val name: String?
        get() = extra?.opt("name")?.toString()

    override fun buildExtra(): JSONObject? = extra

    companion object {
        fun recoverFromDBExtra(extra: JSONObject?) = ServiceMessage().apply { this.extra = extra }

        /** The notice from a socket frame: its optVal with the operation opt. */
        fun buildFromSocket(opt: String, optVal: JSONObject?) = ServiceMessage().apply {
            extra = JSONObject(optVal?.toString() ?: "{}").put("opt", opt)
        }

        /** The sender id a service's notices come from, as the IM core derives it. */
        fun getServiceT(opt: String, appId: String?) = MessageUtils.getServiceT(opt, appId)
    }
}
