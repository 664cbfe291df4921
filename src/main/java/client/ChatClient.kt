package client

import com.ixlevel.whochat.store.UserInfo

/**
 * The chat client's settings: the space the signed-in user works in, and the width-to-height
 * ratios that image messages are shown at.
 */
class ChatClient {
    val spaceId: String
        get() = UserInfo.instance.spaceId

    fun getScaleList(): List<Double> = listOf(9 / 16.0, 3 / 4.0, 1.0, 4 / 3.0, 16 / 9.0)
}
