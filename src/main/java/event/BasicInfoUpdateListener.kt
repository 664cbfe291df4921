package event

/** Told when a user's or a group's basic info (name, avatar, members) has changed. */
interface BasicInfoUpdateListener {
    fun onUserUpdated(uid: String)

    fun onGroupUpdated(gid: String)
}
