package com.ixlevel.whochat.web

import android.util.Log
import java.net.URL
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

//此处参数表为空，取appId时必然抛出空指针异常
suspend fun JsApi.createHostCheck(handler: CompletionHandler<Any?>) {
    val targetHost = URL(vm.pageUrl).host
    val args: Map<String, Any>? = null
    val errMsg =
        vm.checkDomain(args!!["appId"] as String, targetHost)
    val result = if (errMsg.isEmpty()) {
        JsApi.successResult(JSONObject().also {
            it.put("state", true)
            it.put("pageSign", "oceg-android")
        })
    } else JsApi.resultWithCode(304, "非法请求")
    Log.d("JsApi", " result1 --- $result")
    handler.complete(result)
}
