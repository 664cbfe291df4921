/*
 * A bridge call that opens the scanner when a launcher is set, waits for the scan, and returns it
 * to the page.
 */
package com.ixlevel.whochat.web

import android.content.Intent
import android.util.Log
import com.ixlevel.whochat.compose.ui.scan.ScanActivity
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

suspend fun scanQRCodeHandlerWithParams(
    data: Any?,
    callback: CompletionHandler<Any?>,
    api: JsApi
) {
    // The parsed request is only type-checked here; scanning does not use it
    data as Map<*, *>?


    api.scanLauncher?.apply {
        val intent = Intent(api.webView.context, ScanActivity::class.java)
        launch(intent)
    }

    // Suspends this handler; the page gets no reply until a result arrives.
    val result = api.waitForScanResult()
    Log.d("JsApi", " result3 --- $result")
    callback.complete(result)
}
