/*
 * Callback contract used by the perform extensions: it passes data or an error, and both are
 * nullable.
 */
package com.ixlevel.whochat.network.http.handler

interface Operation<T> {
    fun performAsync(callback: (T?, Throwable?) -> Unit)
}
