/*
 * Finishes the WebView's hosting activity when its context is one, then answers the JavaScript
 * caller with an empty success result.
 */
package com.ixlevel.whochat.web

import android.app.Activity
import android.util.Log
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

//关闭当前页面
suspend fun JsApi.closeWindowInvoke(handler: CompletionHandler<Any?>) {
    val activity = webView.context as? Activity
    activity?.finish()
    val result = JsApi.successResult(JSONObject())
    Log.d("JsApi", " result1 --- $result")
    handler.complete(result)
}
