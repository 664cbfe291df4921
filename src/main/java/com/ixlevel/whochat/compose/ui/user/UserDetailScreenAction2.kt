package com.ixlevel.whochat.compose.ui.user

/**
 * Singleton no-op action; invoking it changes no state.
 */
internal object UserDetailScreenAction2 : () -> Unit {
    override fun invoke() = Unit
}
