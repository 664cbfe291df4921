/*
 * Singleton (String) -> Unit handler that discards whatever string it receives.
 */
package com.ixlevel.whochat.compose.ui.user

internal object UserDetailTextCallback : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
