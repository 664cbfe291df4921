/*
 * Pairs a Status with optional data; a default instance is IDLE with no data.
 */
package com.ixlevel.whochat.network.http.contactstatus

data class ContactsStatus<T>(
    val status: Status = Status.IDLE,
    val data: T? = null
)
