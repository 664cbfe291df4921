/*
 * Function object that forwards each invocation to the wrapped action unchanged.
 */
package com.ixlevel.whochat.ui.activity.chatai

internal class DeleteCheckDismissAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
