/*
 * Request body for the group list of a space, with an optional uid.
 */
package com.garbetra.imcore.di.providers.http.data.request

data class FetchGroupSessionListParam(
    val spaceId: String,
    val uid: String?
)
