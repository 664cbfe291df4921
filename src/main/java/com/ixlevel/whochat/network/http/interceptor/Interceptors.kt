/*
 * Holds an OkHttp interceptor that passes each request on unchanged and returns its response as
 * received.
 */
package com.ixlevel.whochat.network.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

object Interceptors {
    val cacheIInterceptor: Interceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            return response
        }
    }
}
