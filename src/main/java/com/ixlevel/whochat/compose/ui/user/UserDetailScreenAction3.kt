package com.ixlevel.whochat.compose.ui.user

/**
 * Singleton no-op action; every call returns Unit and nothing else.
 */
internal object UserDetailScreenAction3 : () -> Unit {
    override fun invoke() = Unit
}
