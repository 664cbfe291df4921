/*
 * Request body that identifies one message by uuid for the getById endpoint.
 */
package com.garbetra.imcore.di.providers.http.data.request

data class FetchMessageParam(
    val uuid: String
)
