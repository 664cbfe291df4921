package callback

/** What a dismissable picture tells its screen: how far it has been dragged away, and to close. */
interface AlphaCallback {
    fun onAlphaChanged(alpha: Float)

    fun onBackRequested()
}
