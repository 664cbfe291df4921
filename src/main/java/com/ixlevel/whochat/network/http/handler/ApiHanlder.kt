/*
 * Runs a call that returns Response<BaseResponse<T>> and turns each outcome into a NetworkResult.
 * Coroutine cancellation is the one case rethrown rather than wrapped.
 */
package com.ixlevel.whochat.network.http.handler

import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.network.http.NetworkResult
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

suspend inline fun <T> apiHanlder(
    execute: suspend () -> Response<BaseResponse<T>>
): NetworkResult<T> {
    try {
        val response = execute.invoke()
        val body = response.body()
        // Both a 2xx status and a parsed body are needed; otherwise the HTTP code and reason
        // become the Error.
        return if (response.isSuccessful && body != null) {
            // Non-null data wins even when body.code is not 200.
            if (body.data != null) {
                NetworkResult.Success(body.data)
            } else if (body.code == null || body.code != 200) {
                NetworkResult.Error(body.code, body.message)
            } else {
                // Code 200 with no data still succeeds, passing null as T through the unchecked
                // cast.
                @Suppress("UNCHECKED_CAST")
                NetworkResult.Success(null as T)
            }
        } else {
            NetworkResult.Error(response.code(), response.message())
        }
    } catch (e: HttpException) {
        return NetworkResult.Error(e.code(), e.message())
    } catch (e: ConnectException) {
        // Connection failures get a fixed code of 412 and a user-facing retry message.
        return NetworkResult.Error(412, "网络异常，请稍后重试")
    } catch (e: UnknownHostException) {
        return NetworkResult.Error(412, "网络异常，请稍后重试")
    } catch (e: CancellationException) {
        // This is caught before Throwable so that cancellation reaches the coroutine instead of
        // becoming an Error.
        throw e
    } catch (e: Throwable) {
        e.printStackTrace()
        return NetworkResult.Error(null, e.message)
    }
}
