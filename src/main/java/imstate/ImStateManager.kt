package imstate

import com.ixlevel.whochat.store.UserInfo

/**
 * The IM state the v2 store reads: the signed-in user's id, and the listener that follows a
 * change of user.
 */
object ImStateManager {
    /** Told when the signed-in user changes. */
    interface UserStateListener

    private var userStateListener: UserStateListener? = null

    fun setUserStateListener(listener: UserStateListener) {
        userStateListener = listener
    }

    /** Empty while no one is signed in. */
    fun getCurrentUserId(): String = UserInfo.uid
}
