package com.garbetra.base.http

import com.garbetra.base.http.data.BaseResponse
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

suspend fun <T> apiOptResponse(
    block : suspend () -> Response<BaseResponse<T>>
) : T? {
    // Thrown errors other than cancellation, a failed status or an empty body all return null, indistinguishable from null
    // data.
    return try {
        block.invoke().run {
            val body = body()
            if(isSuccessful && body != null){
                body.data
            }else{
                null
            }
        }
    }catch (e : Throwable){
        if (e is CancellationException) throw e
        null
    }
}
