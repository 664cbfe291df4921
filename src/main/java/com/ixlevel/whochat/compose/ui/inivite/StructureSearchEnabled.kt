/*
 * Switch that turns search on for structure pages.
 */
package com.ixlevel.whochat.compose.ui.inivite

internal object StructureSearchEnabled : () -> Boolean {
    
    /**
     * Always returns true.
     */
    override fun invoke(): Boolean = true

}
