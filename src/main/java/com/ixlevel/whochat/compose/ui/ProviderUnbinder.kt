/*
 * On dispose, waits for the camera provider, blocking if it is still pending, then unbinds every
 * use case, stopping preview and analysis.
 */
package com.ixlevel.whochat.compose.ui

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult

import com.google.common.util.concurrent.ListenableFuture

class ProviderUnbinder(private val future: ListenableFuture<ProcessCameraProvider>) : DisposableEffectResult {
    override fun dispose() {
        future.get().unbindAll()
    }
}
