package com.garbetra.base.http.data

/**
 * The servers' envelope around every HTTP answer: a status code, a message and the payload.
 */
data class BaseResponse<T>(
    val code: Int? = null,
    val message: String? = null,
    val data: T? = null
)
