package profile

import com.ixlevel.whochat.data.network.response.UserInfoDataV2

/**
 * The value that a profile card shows for its placeholder ("$name", "$phone", ...), taken from the
 * user's info (v2) answer; null for a placeholder the answer doesn't hold.
 */
object ProfileValueResolver {
    fun resolve(placeHolder: String?, data: UserInfoDataV2): Any? = when (placeHolder?.drop(1)) {
        "name" -> data.userProfile?.name
        "phone" -> data.userProfile?.phone
        "email" -> data.userProfile?.email
        "dept" -> data.userProfile?.dept
        "jobLevel" -> data.userExraInfo?.jobLevel
        "userStructures" -> data.userStructures
        "address" -> data.addressInfo
        "assets" -> data.asset
        else -> null
    }
}
