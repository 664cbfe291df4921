/*
 * Function object whose invoke just runs the wrapped no-argument callback.
 */
package com.ixlevel.whochat.compose.ui.chat

private class ForwardingCallbackA(
    private val callback: () -> Unit
): () -> Unit {
    override fun invoke() {
        callback()
    }
}
