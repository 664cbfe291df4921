/*
 * Singleton (String) -> Unit callback that ignores its argument and returns Unit.
 */
package com.ixlevel.whochat.compose.ui.user

internal object UserProfileTextCallback : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
