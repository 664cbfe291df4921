package com.ixlevel.whochat.imlib.model.message

import com.ixlevel.whochat.imlib.model.MessageContent
import org.json.JSONObject

/**
 * A voice recording: size, play time and its time format and its cloud bucket and key in extra;
 * sdPath is the local file.
 */
class VoiceMessage(var sdPath: String?) : MessageContent() {
    fun putDuration(duration: String) {
        checkExtra()
        extra!!.put("playtime", duration)
    }

    fun putTimeUnit(timeUnit: String) {
        checkExtra()
        extra!!.put("timeUnit", timeUnit)
    }

    override fun buildExtra(): JSONObject? = extra
}
