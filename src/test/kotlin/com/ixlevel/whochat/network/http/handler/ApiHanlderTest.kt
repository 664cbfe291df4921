/*
 * Runs apiHanlder on prepared Retrofit responses and checks how it maps them to NetworkResult.
 * Envelope code 200 becomes Success, even when data is null. Any other envelope code, an HTTP
 * error status or a thrown transport exception becomes Error with a code.
 */
package com.ixlevel.whochat.network.http.handler

import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.network.http.NetworkResult
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Response
import java.net.ConnectException

/** The REST envelope {code, message, data} as every repository reads it. */
class ApiHanlderTest {
    /**
     * Wraps the suspending apiHanlder in runBlocking. The response is built inside a lambda, so
     * the lambda can also throw, as the offline case does.
     */
    private fun <T> run(response: () -> Response<BaseResponse<T>>) = runBlocking { apiHanlder { response() } }

    @Test
    fun dataIsSuccessAndCode200WithoutDataIsEmptySuccess() {
        assertEquals("x", (run { Response.success(BaseResponse(200, "ok", "x")) } as NetworkResult.Success).data)
        assertNull((run { Response.success(BaseResponse<String>(200, "ok", null)) } as NetworkResult.Success).data)
    }

    @Test
    fun errorsCarryTheServersOrTheTransportsCode() {
        // The envelope's own code and message, 5135 and "gone", are passed on even though the HTTP
        // response succeeded.
        val envelope = run { Response.success(BaseResponse<String>(5135, "gone", null)) } as NetworkResult.Error
        assertEquals(5135 to "gone", envelope.code to envelope.message)
        val http = run<String> { Response.error(500, "{}".toResponseBody()) } as NetworkResult.Error
        assertEquals(500, http.code)
        // A thrown ConnectException comes back as Error with code 412 and is not rethrown.
        val offline = run<String> { throw ConnectException() } as NetworkResult.Error
        assertEquals(412, offline.code)
    }
}
