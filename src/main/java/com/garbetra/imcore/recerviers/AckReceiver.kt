/*
 * Turns a SIGNED acknowledgement JSON into uuid, cc, status and timestamp and passes them to
 * Ipc.handleAck. If uuid is null or empty, or status or timestamp is absent or non-numeric, it
 * only logs an error.
 */
package com.garbetra.imcore.recerviers

import com.garbetra.imcore.enums.MsgType
import app.ipc.Ipc
import app.util.LogUtils
import org.json.JSONObject

class AckReceiver(val ipc: Ipc) : ImReceiver {

    override fun getMsgType(): MsgType = MsgType.SIGNED

    override suspend fun onReceiver(json: JSONObject?) {
        val uuid = json?.opt("uuid")?.let { it.toString() }
        // cc is optional: an absent or non-numeric value is passed on as null.
        val cc = json?.opt("cc")?.let { it.toString() }?.let { it.toIntOrNull() }
        val status = json?.opt("status")?.let { it.toString() }?.let { it.toIntOrNull() }
        val timestamp = json?.opt("timestamp")?.let { it.toString() }?.let { it.toLongOrNull() }
        if (uuid.isNullOrEmpty() || status == null || timestamp == null) {
            LogUtils.error("AckReceiver error. uuid:${uuid}. status:${status}. timestamp:${timestamp}.")
        } else {
            ipc.handleAck(uuid, cc, status, timestamp)
        }
    }
}
