/*
 * Holds a push server's host and protocol as non-null strings.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class PushServerData(
    val host: String,
    val protocol: String
)
