package com.garbetra.imcore.recerviers

import com.garbetra.imcore.enums.MsgType
import org.json.JSONObject

/**
 * Handles the frames of one msgType; MessageDispatcher keys the receivers by it.
 */
interface ImReceiver {
    fun getMsgType(): MsgType

    suspend fun onReceiver(json: JSONObject?)
}
