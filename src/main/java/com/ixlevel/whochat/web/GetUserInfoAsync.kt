/*
 * Completes the bridge call with the view model's full sign data, wrapped as a success result.
 */
package com.ixlevel.whochat.web

import android.util.Log
import wendu.dsbridge.CompletionHandler

suspend fun getUserInfoAsync(callback: CompletionHandler<Any>, api: JsApi) {
    val result = JsApi.successResult(api.vm.getFullSignData())
    Log.d("JsApi", " result1 --- $result")
    callback.complete(result)
}
