/*
 * OkHttp interceptor that attaches a time-based one-time code to requests and retries once when
 * the server reports code 602. A request opts out by sending the TOTP-Agent header with the value
 * false. For other requests, amendTOTPRequest adds the current millisecond time and, when a public
 * key exists, a 6-digit 30-second code. On a 602 reply, the sync value is stored in the shared
 * TOTP.timestampOffset, so later requests use it too.
 */
package com.garbetra.imcore.di.providers.http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.nio.charset.Charset

internal class Retry2FAInterceptor : Interceptor {

    companion object {
        private const val totpCode = "c"
        private const val time = "n"
        const val TOTP_AGENT = "TOTP-Agent"
        const val TOTP_AGENT_DISABLE_HEADER = "$TOTP_AGENT: false"
    }

    private fun amendTOTPRequest(request: Request): Request {
        val timestamp = System.currentTimeMillis()
        val finalTime = timestamp + TOTP.timestampOffset.get()
        val builder = request.newBuilder()
        // The n header gets the uncorrected local time, while the code is generated from
        // finalTime, which includes the offset.
        builder.header(time, timestamp.toString())
        PubProvider.getPub()?.let { pub ->
            val code = TOTP.generate(finalTime, pub, 6, 30)
            builder.header(totpCode, code)
        }
        return builder.build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val totpAgent = request.header(TOTP_AGENT)
        // A missing header, or any value other than "false" after trimming, keeps TOTP on. The
        // opt-out header itself is still sent.
        val needTOTPAuth = totpAgent?.trim() != "false"
        // A code header already set by the caller is kept, so the first attempt is not re-signed.
        if (needTOTPAuth && request.header(totpCode).isNullOrEmpty()) {
            request = amendTOTPRequest(request)
        }

        var response = chain.proceed(request)
        var retry = false

        if (needTOTPAuth) {
            val source = response.body?.source()
            if (source != null) {
                try {
                    // The whole body is buffered and a clone is read from it, so the caller still
                    // receives an unread body on the original response.
                    source.request(Long.MAX_VALUE)
                    val buffer = source.buffer.clone()
                    val responseBodyString = buffer.readString(Charset.forName("UTF-8"))
                    // A body that is not JSON throws here and is only logged, and the first
                    // response is returned unchanged.
                    if (JSONObject(responseBodyString).optInt("code", 0) == 602) {
                        val sync = JSONObject(responseBodyString).optInt("sync", 0)
                        // A missing sync field resets the offset to 0. The value is treated as
                        // milliseconds because TOTP adds it to currentTimeMillis.
                        TOTP.timestampOffset.set(sync)

                        request = amendTOTPRequest(request)
                        retry = true
                    }
                } catch (e: Exception) {
                    Log.d("Retry2FAInterceptor", e.message.toString())
                    e.printStackTrace()
                }
            }
            // At most one retry happens, and its response is returned without checking its code.
            // The first response is closed before proceeding again so its connection is released.
            if (retry) {
                response.close()
                response = chain.proceed(request)
            }
        }

        return response
    }

}
