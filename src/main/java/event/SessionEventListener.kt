package event

/**
 * Session and group events that ImChangeListener fans out; SessionListenerAdapter gives no-op
 * defaults, and chat.event.SessionListener is the same listener under the adapter's name.
 */
interface SessionEventListener {
    fun onSessionCreated(sid: String)

    fun onSessionChanged(sid: String)

    /** The group was disbanded. */
    fun onGroupDisbanded(gid: String)

    /** Members were kicked out of the group. */
    fun onMembersKicked(gid: String, ids: List<String>?)

    /** Members left the group. */
    fun onMembersLeft(gid: String, ids: List<String>?)

    fun onSessionRemoved(sid: String)

    fun onSessionAdded(sid: String)

    fun onSessionTop(sid: String)

    fun onSessionUnTop(sid: String)

    fun onSessionUpdated(id: String, i: Int)

    fun onGroupJoined(gid: String)

    fun onGroupDissolved(gid: String)

    fun onGroupMembersAdded(gid: String, newMembers: List<String>?)

    fun onGroupMembersRemoved(gid: String, removedMembers: List<String>?)
}
