/*
 * Records one item being selected or deselected, identified by id, with its payload.
 */
package com.ixlevel.whochat.imkit.contact.model

/**
 * The out variance lets an event with a subtype payload be used where a supertype event is
 * expected.
 */
data class ContactSelectEvent<out T>(
    val isSelect: Boolean,
    val id: String,
    val data: T
)
