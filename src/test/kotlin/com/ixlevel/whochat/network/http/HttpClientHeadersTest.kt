/*
 * Checks that the client from httpClient() adds the login values stored in the default
 * multi-process MMKV store to each request, and signs the request. The test stores token, hid,
 * rid, spaceId and pub in MMKV and sends one GET to a MockWebServer. It then reads the headers the
 * server recorded. The signature is checked by running TOTP.generate on the request's own n header
 * and the stored pub.
 */
package com.ixlevel.whochat.network.http

import android.app.Application
import app.util4.AppContext
import com.garbetra.imcore.di.providers.http.TOTP
import com.tencent.mmkv.MMKV
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Request signing and the login headers: each request of the app's client carries the stored login and is signed with its pub. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpClientHeadersTest {
    /**
     * Stored as pub and passed again to TOTP.generate in the last check, so both uses must see the
     * same value.
     */
    private val secret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"

    @Test
    fun requestsCarryTheStoredLoginAndAreSigned() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.initialize(app)
        // MMKV.initialize must run before defaultMMKV opens the store that is written next.
        MMKV.initialize(app)
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).apply {
            // rid is stored as the Long 7L but is expected in Oceg-Rid as the string "7". hid is
            // expected twice, once as hid and once as Oceg-Hid.
            encode("token", "t-1"); encode("hid", "h-1"); encode("rid", 7L); encode("spaceId", "10001"); encode("pub", secret)
        }
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"code":200}"""))
            httpClient().newCall(Request.Builder().url(server.url("/api/uc/user/info")).build()).execute().close()
            val request = server.takeRequest()
            // Oceg-Os "2" and version "1.5.22" are fixed values and are not taken from MMKV.
            // Comparing whole lists shows every wrong header at once.
            assertEquals(listOf("h-1", "h-1", "7", "10001", "t-1", "2", "1.5.22"),
                listOf("hid", "Oceg-Hid", "Oceg-Rid", "Oceg-Spaceid", "Oceg-Token", "Oceg-Os", "version").map { request.getHeader(it) })
            // n is read from the request instead of being recomputed, so the check holds for
            // whatever n the client chose. The !! fails the test when n is missing.
            assertEquals(TOTP.generate(request.getHeader("n")!!.toLong(), secret), request.getHeader("c"))
        }
    }
}
