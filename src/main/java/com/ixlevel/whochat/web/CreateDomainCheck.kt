/*
 * Checks the current page's host against the appId sent from JavaScript and completes the handler
 * with a success payload or code 304.
 */
package com.ixlevel.whochat.web

import android.util.Log
import java.net.URL
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

suspend fun JsApi.createDomainCheck(data: Any?, handler: CompletionHandler<Any?>) {
    val targetHost = URL(vm.pageUrl).host
    val args = data as Map<String, Any>
    val errMsg =
        vm.checkDomain(args["appId"] as String, targetHost)
    // An empty message from checkDomain means the host passed; any other text turns into the 304
    // reply.
    val result = if (errMsg.isEmpty()) {
        JsApi.successResult(JSONObject().also {
            it.put("state", true)
            it.put("pageSign", "oceg-android")
        })
    } else JsApi.resultWithCode(304, "非法请求")
    Log.d("JsApi", " result3 --- $result")
    handler.complete(result)
}
