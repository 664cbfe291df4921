/*
 * Runs JsApi's permission-checked capture for the source types the page asks for, then completes
 * the bridge call with its result.
 */
package com.ixlevel.whochat.web

import android.util.Log
import json.JsonUtils
import wendu.dsbridge.CompletionHandler

suspend fun getUserFaceAsync(arg: Any, callback: CompletionHandler<Any>, api: JsApi) {
    // sourceType must be a JSON array string; if it is absent, this line throws.
    val sourceTypeList = JsonUtils.fromJson(
        (arg as Map<*, *>)["sourceType"]!! as String,
        Array<String>::class.java
    ) as Array<String>
    val result = api.checkPermissionAndCapture(sourceTypeList)
    Log.d("JsApi", " result3 --- $result")
    callback.complete(result)
}
