/*
 * Opens ScanActivity through the bridge's scan launcher when one is set, and suspends until a scan
 * result arrives. It then logs that result and completes the JavaScript callback with it.
 */
package com.ixlevel.whochat.web

import android.content.Intent
import android.util.Log
import com.ixlevel.whochat.compose.ui.scan.ScanActivity
import wendu.dsbridge.CompletionHandler

suspend fun scanQRCodeHandlerWithoutParams(
    callback: CompletionHandler<Any?>,
    api: JsApi
) {
    api.scanLauncher?.apply {
        val intent = Intent(api.webView.context, ScanActivity::class.java)
        launch(intent)

    }

    val result = api.waitForScanResult()
    Log.d("JsApi", " result1 --- $result")
    callback.complete(result)
}

private typealias JSONObject = org.json.JSONObject
