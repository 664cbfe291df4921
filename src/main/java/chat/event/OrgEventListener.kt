package chat.event

/**
 * News of the user's organisations: new moments in the listed organisations ("redPoint") and new
 * or changed services for this platform ("appRedPoint").
 */
interface OrgEventListener {
    fun onRedPoint(orgIds: List<String?>)

    fun onAppRedPoint()
}
