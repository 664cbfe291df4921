package app.common

/** What both overlay-permission fragments answer: a callback per key, fired once the user returns. */
interface OverlayPermissionListener {
    fun register(key: String, callback: ((Boolean) -> Unit)?)
}
