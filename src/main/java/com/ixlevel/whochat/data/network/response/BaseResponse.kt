package com.ixlevel.whochat.data.network.response

/**
 * The envelope of every REST answer: {"code": 200, "message": "ok", "data": ...}.
 */
data class BaseResponse<T>(
    val code: Int? = null,
    val message: String? = null,
    val data: T? = null
)
