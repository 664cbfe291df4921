/*
 * Reads the current page's host, then answers JavaScript; because args is fixed to null, every
 * call ends at the param-missing reply.
 */
package com.ixlevel.whochat.web

import android.util.Log
import java.net.URL
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

//此处参数表为空，没有appId可校验，回复参数缺失
suspend fun JsApi.createHostCheck(handler: CompletionHandler<Any?>) {
    // The URL is parsed before the early return, so a malformed pageUrl throws
    // MalformedURLException even though no check follows.
    val targetHost = URL(vm.pageUrl).host
    val args: Map<String, Any>? = null
    val appId = args?.get("appId") as String? ?: return handler.complete(JsApi.paramMissingResult())
    val errMsg =
        vm.checkDomain(appId, targetHost)
    val result = if (errMsg.isEmpty()) {
        JsApi.successResult(JSONObject().also {
            it.put("state", true)
            it.put("pageSign", "oceg-android")
        })
    } else JsApi.resultWithCode(304, "非法请求")
    Log.d("JsApi", " result1 --- $result")
    handler.complete(result)
}
