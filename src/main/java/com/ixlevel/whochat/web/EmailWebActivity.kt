/*
 * Shows mail pages in the base WebActivity and keeps track of the mail session from the URLs
 * passed to handleTelUrl. Reaching the today page stores its cookies and URL in the key-value
 * store, and reaching the login page removes both entries.
 */
package com.ixlevel.whochat.web

import android.content.Context
import android.content.Intent

import app.storage.KeyValueStore

import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebView

import org.koin.android.ext.android.inject

/**
 * 邮件WebActivity
 */
class EmailWebActivity : WebActivity() {

    companion object {
        fun start(context: Context, url: String?, appId: String? = null, title: String = "") {
            // Null, empty, or non-http(s) URLs return without building an Intent, so nothing
            // opens.
            if (url.isNullOrEmpty() || (!url.startsWith("http://") && !url.startsWith("https://"))) return

            val intent = Intent(context, EmailWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("appId", appId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    private val storage: KeyValueStore by inject()
    private val loginUrl = "http://m.exmail.qq.com/cgi-bin/loginpage"
    private val todayUrl = "https://m.exmail.qq.com/cgi-bin/today"

    override fun handleTelUrl(webView: WebView, url: String): Boolean {
        when {
            // Matching is by prefix, so today URLs with extra query parameters still record the
            // session.
            url.startsWith(todayUrl) -> {
                val cookies = CookieManager.getInstance().getCookie(url)
                storage.putString("cookies", cookies)
                storage.putString("url", url)
            }
            // This prefix is plain http, so an https login URL does not clear the stored entries.
            url.startsWith(loginUrl) -> {
                storage.remove("cookies")
                storage.remove("url")
            }
        }
        // Both branches only record state, and the return value always comes from the base
        // implementation.
        return super.handleTelUrl(webView, url)
    }
}
