/*
 * Wraps suspend Retrofit calls so that network or parsing failures come back as null instead of
 * exceptions. Coroutine cancellation is still rethrown, so structured concurrency keeps working.
 * apiOptResponse unwraps a BaseResponse envelope, and apiOptResponseBody reads a raw body as text.
 */
package com.garbetra.imcore.di.providers.http

import com.garbetra.base.http.data.BaseResponse
import okhttp3.ResponseBody
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

suspend fun <T> apiOptResponse(execute: suspend () -> Response<BaseResponse<T>>): T? {
    val  response = runCatching { execute.invoke() }.getOrElse {
        if (it is CancellationException) throw it
        return null
    }
    var result: Any? = null
    runCatching {
        val body = response.body()
        if (response.isSuccessful && body!=null) {
            val data = body.data
            if(data == null){
                val code = body.code
                // A successful envelope with null data and code 200 yields a bare Any(), so a
                // non-null result still signals success. Any other code gives null.
                result = if(code!=null && code == 200) Any() else null
            }else{
                result = data
            }
        }
    }
    @Suppress("UNCHECKED_CAST")
    return result as T?
}


/**
 * 安全执行 Retrofit 调用，返回 ResponseBody 的字符串内容。
 */
suspend fun apiOptResponseBody(execute: suspend () -> ResponseBody?): String? {
    // Any exception from the call other than cancellation becomes null here.
    val response = runCatching { execute.invoke() }.getOrElse {
        // 捕获网络失败/超时等异常
        if (it is CancellationException) throw it
        return null
    }

    // string() reads and consumes the body; a read failure here also becomes null.
    return runCatching {
        response?.string()
    }.getOrNull()
}
