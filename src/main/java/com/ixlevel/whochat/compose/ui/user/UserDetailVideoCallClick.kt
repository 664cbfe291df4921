/*
 * Zero-argument singleton callback whose invoke does nothing but return Unit.
 */
package com.ixlevel.whochat.compose.ui.user

internal object UserDetailVideoCallClick : () -> Unit {
    override fun invoke() = Unit
}
