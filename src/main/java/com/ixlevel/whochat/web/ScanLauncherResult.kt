/*
 * Forwards a scan activity's result to the collectors of JsApi's scan flow.
 */
package com.ixlevel.whochat.web

import androidx.activity.result.ActivityResult

suspend fun scanLauncherResult(api: JsApi, result: ActivityResult) {
    api.scanResultFlow.emit(result)
}
