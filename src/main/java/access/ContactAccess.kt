package access

import com.ixlevel.whochat.store.UserInfo

/**
 * Whether the signed-in user may see a person's phone on their card: staff see every card's, a
 * student only those of people in the student's own space.
 */
object ContactAccess {
    fun hasFullAccess(): Boolean = !UserInfo.instance.isStudent

    fun hasSpaceAccess(spaceId: String): Boolean = spaceId == UserInfo.instance.spaceId
}
