/*
 * Pairs a space id with a structure id, both required non-null strings.
 */
package com.ixlevel.whochat.data.network.dto

data class ContactMemberParam(
    val spaceId: String,
    val structureId: String
)
