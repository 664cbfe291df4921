package com.ixlevel.whochat.web

import android.util.Log
import wendu.dsbridge.a_2

suspend fun getUserInfoAsync(callback: a_2<Any>, api: JsApi) {
    // Replies with the full sign data wrapped as a success result.
    val result1 = JsApi.callSuccessResult(api.viewModel.getFullSignData())
    Log.d("JsApi", " result1 --- $result1")
    callback.c(result1)
}
