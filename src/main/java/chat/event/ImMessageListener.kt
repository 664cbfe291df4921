package chat.event

import org.json.JSONObject

/** Told of an IM event of the given type with its payload (the message handler's group events). */
interface ImMessageListener {
    fun onMessage(type: Int, payload: JSONObject?)

    /** Told that the course representatives of group gid changed. */
    fun onCourseRepresentativeChanged(gid: String) {}
}
