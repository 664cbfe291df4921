/*
 * Enabling predicate that ignores its flag and always returns true.
 */
package com.ixlevel.whochat.compose.ui.inivite

internal object ContractItemEnabled : (Boolean) -> Boolean {
    override fun invoke(p1: Boolean): Boolean {
        return true
    }
}
