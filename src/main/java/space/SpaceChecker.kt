package space

import com.ixlevel.whochat.store.UserInfo

/**
 * Whether a person's card is seen from outside their space: always when no space is signed in,
 * else when their space is not mine.
 */
object SpaceChecker {
    fun isGroupMode(): Boolean = UserInfo.instance.spaceId.isEmpty()

    fun isGroupSpace(spaceId: String): Boolean = spaceId != UserInfo.instance.spaceId
}
