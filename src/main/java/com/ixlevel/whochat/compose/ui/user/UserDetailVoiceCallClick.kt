/*
 * Singleton () -> Unit handler that has no effect when called.
 */
package com.ixlevel.whochat.compose.ui.user

internal object UserDetailVoiceCallClick : () -> Unit {
    override fun invoke() = Unit
}
