/*
 * Reads the page-title live data on the bridge's view model, then always throws
 * NullPointerException.
 */
package com.ixlevel.whochat.web

suspend fun pageTitleHandlerWithoutParams(
    api: JsApi
) {
    api.vm.pageTitleLiveData //发生错误
    throw NullPointerException()
}
