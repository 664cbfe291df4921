package com.ixlevel.whochat.compose.ui

import d5.f

/**
 * Adapts a Kotlin lambda to f; onSuccess passes the result straight through.
 */
class SuccessCallbackAdapter<T>(private val function: (T) -> Unit) : f<T> {
    override fun onSuccess(result: T) {
        function(result)
    }
}
