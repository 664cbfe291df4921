/*
 * Provides one shared no-argument callback that does nothing when invoked.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask

object NoOpAction : () -> Unit {
    override fun invoke() {
        // No operation
    }
}
