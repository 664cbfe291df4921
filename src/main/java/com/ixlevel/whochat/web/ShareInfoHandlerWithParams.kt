/*
 * Casts the bridge-supplied data to a string-keyed map or null, passes it to shareMoment, and
 * completes the JavaScript callback with the result.
 */
package com.ixlevel.whochat.web

import android.util.Log
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

suspend fun shareInfoHandlerWithParams(
    data: Any?,
    callback: CompletionHandler<Any?>,
    api: JsApi
) {
    val params = data as Map<*, *>?
    @Suppress("UNCHECKED_CAST")
    val result = api.shareMoment(params as Map<String, Any?>?)
    Log.d("JsApi", " result3 --- $result")
    callback.complete(result)
}
