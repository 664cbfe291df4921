package com.ixlevel.whochat.compose.ui

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Adapts a Kotlin lambda to OnSuccessListener; onSuccess passes the result straight through.
 */
class SuccessCallbackAdapter<T>(private val function: (T) -> Unit) : OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        function(result)
    }
}
