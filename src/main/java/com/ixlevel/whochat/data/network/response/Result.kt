/*
 * Holds a value and a message, both non-nullable strings.
 */
package com.ixlevel.whochat.data.network.response

data class Result(val value: String, val message: String)
