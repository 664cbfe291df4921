/*
 * A bridge call that posts the page's "title" value as the screen title, then answers the page
 * with an empty success result.
 */
package com.ixlevel.whochat.web

import android.util.Log
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

suspend fun pageTitleHandlerWithParams(
    data: Any?,
    callback: CompletionHandler<Any?>,
    api: JsApi
) {
    // Null data throws at the !! below.
    val params = data as Map<*, *>?
    api.vm.pageTitleLiveData.postValue(params!!["title"].toString())
    val result = JsApi.successResult(JSONObject())
    Log.d("JsApi", " result3 --- $result")
    callback.complete(result)
}
