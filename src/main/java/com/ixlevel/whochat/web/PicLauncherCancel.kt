/*
 * Reports a user cancellation on the picture result flow, if that flow exists.
 */
package com.ixlevel.whochat.web

suspend fun picLauncherCancel(api: JsApi) {
    api.picResultFlow?.emit(Pair(311, "用户取消"))
}
