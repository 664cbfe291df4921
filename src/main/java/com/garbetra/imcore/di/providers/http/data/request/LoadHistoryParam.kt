/*
 * Request for one page of history; timeStamp defaults to null when the caller omits it.
 */
package com.garbetra.imcore.di.providers.http.data.request

data class LoadHistoryParam(
    val pageSize: Int,
    val sid: String,
    val timeStamp: String? = null,
    val f: String?,
    val t: String?
)
