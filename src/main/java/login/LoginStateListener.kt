package login

/** Told when the user signs in and when the user signs out. */
interface LoginStateListener {
    fun onLoginIn()

    fun onLoginOut()
}
