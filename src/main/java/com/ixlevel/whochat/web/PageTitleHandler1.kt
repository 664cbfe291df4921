package com.ixlevel.whochat.web

suspend fun pageTitleHandler1(
    api: JsApi
) {
    // Always ends by throwing; callers get the exception and no result.
    api.vm.categoriesLiveData //发生错误
    throw NullPointerException()
}
