/*
 * Carries a nullable aiType with two separate nullable fields, quuid and qUuid.
 */
package com.ixlevel.whochat.data.network.dto

data class DeleteAiMessageParam(
    val aiType: Int?,
    val quuid: String?,
    val qUuid : String?
)
