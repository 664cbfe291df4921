/*
 * Calls shareMoment with no parameters, logs the result, and completes the JavaScript callback
 * with it.
 */
package com.ixlevel.whochat.web

import android.util.Log
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

suspend fun shareInfoHandlerWithoutParams(
    callback: CompletionHandler<Any?>,
    api: JsApi
) {
    val result = api.shareMoment(null)
    Log.d("JsApi", " result1 --- $result")
    callback.complete(result)
}
