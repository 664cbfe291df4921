package app.filter

import chat.event.ChatEventListener

/**
 * Passes a group or user update to delegateUpdate only when its id is listed in attachUid.
 */
class IdAllowListFilter(
    private val delegateUpdate: ChatEventListener,
    vararg val attachUid: String
) : ChatEventListener {

    override fun onGroupUpdate(gid: String) {
        if (attachUid.contains(gid)) {
            delegateUpdate.onGroupUpdate(gid)
        }
    }

    override fun onUserUpdate(uid: String) {
        if (attachUid.contains(uid)) {
            delegateUpdate.onUserUpdate(uid)
        }
    }
}
