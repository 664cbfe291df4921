/*
 * Gives DisposableEffect a result whose dispose does nothing at all.
 */
package com.ixlevel.whochat.compose.ui

import androidx.compose.runtime.DisposableEffectResult

class EmptyEffectResult : DisposableEffectResult {
    override fun dispose() = Unit
}
