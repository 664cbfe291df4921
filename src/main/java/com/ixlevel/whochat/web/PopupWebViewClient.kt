/*
 * Routes link loading and page-finish events from popup web views back to the owning WebActivity.
 * Tel links go to its handler, and the close button is refreshed after each page load.
 */
package com.ixlevel.whochat.web

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class PopupWebViewClient(private val activity: WebActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // 在WebView加载URL之前调用
        // 可以根据url判断是否要重定向
        // return true表示处理这个URL，不再加载
        // return false表示正常加载该URL
        if (activity.handleTelUrl(view, url)) return true
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs after every popup page load, because going back or closing depends on the current
        // page.
        activity.refreshToolbarVisibility()
    }

}
