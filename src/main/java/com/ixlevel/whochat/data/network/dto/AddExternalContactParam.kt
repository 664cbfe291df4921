/*
 * Pairs one uid with a spaceId when adding an external contact.
 */
package com.ixlevel.whochat.data.network.dto

data class AddExternalContactParam(
    val uid: String,
    val spaceId: String
)
