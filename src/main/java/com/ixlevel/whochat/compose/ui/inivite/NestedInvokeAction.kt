/*
 * Wraps a no-argument action, so invoking the wrapper just runs it.
 */
package com.ixlevel.whochat.compose.ui.inivite

internal class NestedInvokeAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
