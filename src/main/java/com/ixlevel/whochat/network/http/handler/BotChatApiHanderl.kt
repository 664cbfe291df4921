/*
 * Bridges a callback-style Operation into either one suspend result or a Flow of values. Also
 * wraps Retrofit calls whose body need not be a BaseResponse. botApiHandler treats any non-null
 * body as success unless it is a BaseResponse with code 500.
 */
package com.ixlevel.whochat.network.http.handler

import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.network.http.NetworkResult
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend inline fun <T> Operation<T>.perform(): T =
	suspendCoroutine { continuation ->
		performAsync { data, error ->
			if (error != null) {
				continuation.resumeWithException(error)
			} else {
				// A callback with neither data nor error throws NullPointerException here.
				continuation.resume(data !!)
			}
		}
	}

inline fun <T : Any> Operation<T>.perform(): Flow<T> =
	callbackFlow {
		// Each non-null value is emitted, so one Operation can feed many items; an error or a null
		// value closes the flow.
		performAsync { data, error ->
			if (error != null) {
				close(error)
			} else {
				// a null value ends the flow
				if (data == null) {
					close()
				} else {
					// trySend does not suspend; if the channel buffer is full, the value is
					// dropped.
					trySend(data)
				}
			}
		}

		// Keeps the producer open until close() runs or the collector cancels.
		awaitClose {
			cancel()
		}
	}


suspend inline fun <T> botApiHandler(
	execute: suspend () -> Response<T>
): NetworkResult<T> {
	try {
		val response = execute.invoke()
		val body = response.body()
		// isSuccessful is not checked here: a non-null body from any status counts.
		if (body != null) {

			// These flags are set only when T is a BaseResponse with code 500; any other code,
			// such as 401, still yields Success with the whole body.
			var error_status = false
			var message = ""
			var code = 0
			(body as? BaseResponse<*>)?.let { baseResponse ->

				if (baseResponse.code != null && baseResponse.code == 500) {
					error_status = true
					message = baseResponse.message?:""
					code = baseResponse.code
				}
			}
			if (error_status) {
				return NetworkResult.Error(code, message)
			}
			return NetworkResult.Success(body)
		}
		// Reached only when the body is null.
		return NetworkResult.Error(response.code(), response.message())
	} catch (e: HttpException) {
		return NetworkResult.Error(e.code(), e.message())
	} catch (e: CancellationException) {
		throw e
	} catch (e: Throwable) {
		// Unlike apiHanlder, connection errors get no 412 mapping and nothing is printed.
		return NetworkResult.Error(null, e.message)
	}
}
