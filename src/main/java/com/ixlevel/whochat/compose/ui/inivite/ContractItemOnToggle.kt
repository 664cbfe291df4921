/*
 * Toggle callback that takes a flag and an item and does nothing with either.
 */
package com.ixlevel.whochat.compose.ui.inivite

internal object ContractItemOnToggle : (Boolean, Any) -> Unit {
    override fun invoke(p1: Boolean, p2: Any) {
    }
}
