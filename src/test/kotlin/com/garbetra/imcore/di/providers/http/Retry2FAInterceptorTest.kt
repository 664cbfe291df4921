/*
 * Checks Retry2FAInterceptor against MockWebServer. The first response carries code 602 with a
 * sync of 90000, the second carries code 200, and the caller must see only the second body. The
 * retried request's c header must equal TOTP.generate for its n header plus the offset, using the
 * pub secret stored in multi-process MMKV.
 */
package com.garbetra.imcore.di.providers.http

import android.app.Application
import com.tencent.mmkv.MMKV
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** A request rejected with code 602 takes the server's clock offset and is signed again once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Retry2FAInterceptorTest {
    private val secret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"

    @Test
    fun code602ResyncsTheClockAndRetriesSigned() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // The interceptor reads pub from this multi-process MMKV instance, the same one that
        // signInAtStandIn writes.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("pub", secret)
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"code":602,"sync":90000}"""))
            server.enqueue(MockResponse().setBody("""{"code":200}"""))
            val client = OkHttpClient.Builder().addInterceptor(Retry2FAInterceptor()).build()
            client.newCall(Request.Builder().url(server.url("/api/uc/user/info")).build()).execute().use {
                assertEquals("""{"code":200}""", it.body!!.string())
            }
            server.takeRequest()
            val retry = server.takeRequest(5, TimeUnit.SECONDS)!!
            // getAndSet(0) reads the offset and resets it at the same time, because
            // TOTP.timestampOffset is shared and would otherwise carry into other tests.
            assertEquals(90000, TOTP.timestampOffset.getAndSet(0))
            assertEquals(TOTP.generate(retry.getHeader("n")!!.toLong() + 90000, secret), retry.getHeader("c"))
        }
    }
}
