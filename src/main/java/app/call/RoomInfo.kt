/*
 * Holds one call room's identifiers, launch type and caller role, plus both users' profiles.
 */
package app.call

import com.garbetra.base.model.UserInfo

data class RoomInfo(
    val roomId: String,
    val f: String,
    val t: String,
    val launchType: Int,
    val callId: String?,
    val sid: String,
    val isCaller: Boolean,
) {
    var localUser: UserInfo? = null
    var remoteUser: UserInfo? = null
}
