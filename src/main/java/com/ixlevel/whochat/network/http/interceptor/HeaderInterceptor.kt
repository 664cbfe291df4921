package com.ixlevel.whochat.network.http.interceptor

import com.ixlevel.whochat.store.UserInfo
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor: Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Header values are read from UserInfo on every call, so a changed token, rid or space applies
        // to the next request. header() replaces any existing value with the same name.
        val requestBuilder = chain.request()
            .newBuilder()
            .header("hid", UserInfo.instance.hid)
            .header("Oceg-Hid", UserInfo.instance.hid)
            .header("Oceg-Rid", UserInfo.instance.rid.toString())
            .header("Oceg-Spaceid", UserInfo.instance.spaceId)
            .header("Oceg-Token", UserInfo.instance.token)
            .header("Oceg-Os", "2")
            .header("version", "1.5.22")

        return chain.proceed(requestBuilder.build())
    }

}
