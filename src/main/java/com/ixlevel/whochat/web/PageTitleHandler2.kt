package com.ixlevel.whochat.web

import android.util.Log
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

suspend fun pageTitleHandler2(
    data: Any?,
    callback: CompletionHandler<Any?>,
    api: JsApi
) {
    // Null data throws at the !! below.
    val params = data as Map<*, *>?
    api.vm.categoriesLiveData.postValue(params!!["title"].toString())
    val result = JsApi.successResult(JSONObject())
    Log.d("JsApi", " result3 --- $result")
    callback.complete(result)
}
