/*
 * Wraps a callback as a function object; invoking it runs that callback.
 */
package com.ixlevel.whochat.ui.activity.chatai

internal class DeleteCheckConfirmAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke(): Unit {
        action.invoke()
    }
}
