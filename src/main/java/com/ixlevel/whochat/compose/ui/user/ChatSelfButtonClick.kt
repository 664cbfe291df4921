/*
 * Singleton () -> Unit handler whose invocation has no effect.
 */
package com.ixlevel.whochat.compose.ui.user

internal object ChatSelfButtonClick : () -> Unit {
    override fun invoke() = Unit
}
