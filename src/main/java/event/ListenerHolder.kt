package event

import org.json.JSONObject

/** Gets every call signalling frame (the IM core's call receiver hands each one on). */
interface ListenerHolder {
    fun onEvent(json: JSONObject?)
}
