package com.ixlevel.whochat.web

import android.util.Log
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

suspend fun shareInfoHandler2(
    data: Any?,
    callback: CompletionHandler<in JSONObject>,
    api: JsApi
) {
    // Null data passes through as null; a non-map fails the cast.
    val params = data as Map<*, *>?
    val result = api.callShareMoment(params)
    Log.d("JsApi", " result3 --- $result")
    callback.complete(result)
}
