package com.ixlevel.whochat.compose.ui

import d5.e

/**
 * Implements e with a b that discards its exception, so nothing is logged or returned.
 */
object IgnoreFailureCallback : e {
    override fun b(e: Exception) = Unit
}
