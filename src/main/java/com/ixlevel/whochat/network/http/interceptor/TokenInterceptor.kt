package com.ixlevel.whochat.network.http.interceptor

import com.ixlevel.whochat.store.UserInfo
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the token of the stored login on every request.
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Oceg-Token", UserInfo.instance.token).build())
}
