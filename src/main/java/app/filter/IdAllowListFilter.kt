/*
 * Wraps another BasicInfoUpdateListener and forwards group and user update callbacks only when the
 * ID is in attachUid; all other IDs are dropped. Group IDs and user IDs are checked against the
 * same list.
 */
package app.filter

import event.BasicInfoUpdateListener

class IdAllowListFilter(
    private val delegateUpdate: BasicInfoUpdateListener,
    vararg val attachUid: String
) : BasicInfoUpdateListener {

    override fun onGroupUpdated(gid: String) {
        if (attachUid.contains(gid)) {
            delegateUpdate.onGroupUpdated(gid)
        }
    }

    override fun onUserUpdated(uid: String) {
        if (attachUid.contains(uid)) {
            delegateUpdate.onUserUpdated(uid)
        }
    }
}
