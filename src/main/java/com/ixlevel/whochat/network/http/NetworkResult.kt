/*
 * Wraps a call's outcome as Success with data or as Error with an optional code and message.
 * takeSuccess and takeError run a block only on the matching case and return the same result, so
 * the two can be chained.
 */
package com.ixlevel.whochat.network.http

sealed class NetworkResult<T> {
    class Success<T>(val data: T) : NetworkResult<T>()
    class Error<T>(val code: Int?, val message: String?) :NetworkResult<T>()

    companion object {
        inline fun <T> NetworkResult<T>.takeSuccess(
            successBlock: (T) -> Unit
        ): NetworkResult<T> {
            if (this is Success<T>) {
                successBlock(data)
            }
            return this
        }

        inline fun <T> NetworkResult<T>.takeError(
            errorBlock: (Int?,String) -> Unit,
        ): NetworkResult<T> {
            if (this is Error<T>) {
                // An Error with a null message never reaches errorBlock.
                if (message != null) {
                    errorBlock(code,message)
                }
            }
            return this
        }
    }
}
