/*
 * Wraps a no-argument callback as a function object that forwards each invoke.
 */
package com.ixlevel.whochat.compose.ui.chat

private class ForwardingCallbackB(
    private val callback: () -> Unit
): () -> Unit {
    override fun invoke() {
        callback()
    }
}
