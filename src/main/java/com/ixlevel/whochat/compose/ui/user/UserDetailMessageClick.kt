/*
 * Singleton click handler of type () -> Unit that performs no action.
 */
package com.ixlevel.whochat.compose.ui.user

internal object UserDetailMessageClick : () -> Unit {
    override fun invoke() = Unit
}
