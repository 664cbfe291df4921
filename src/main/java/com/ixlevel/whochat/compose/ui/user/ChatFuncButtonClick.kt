/*
 * Stateless zero-argument callback; invoking it does nothing and returns Unit.
 */
package com.ixlevel.whochat.compose.ui.user

internal object ChatFuncButtonClick : () -> Unit {
    override fun invoke() = Unit
}
