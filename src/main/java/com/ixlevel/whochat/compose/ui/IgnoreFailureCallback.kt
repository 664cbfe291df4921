package com.ixlevel.whochat.compose.ui

import com.google.android.gms.tasks.OnFailureListener

/**
 * Implements OnFailureListener with an onFailure that discards its exception, so nothing is logged or returned.
 */
object IgnoreFailureCallback : OnFailureListener {
    override fun onFailure(e: Exception) = Unit
}
