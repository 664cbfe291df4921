/*
 * One push server entry: its host and protocol, both non-null strings.
 */
package com.garbetra.imlib.model.user

data class PushServerData(
    val host: String,
    val protocol: String
)
