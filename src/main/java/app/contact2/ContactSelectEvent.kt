/*
 * Carries a selection change: whether selected, an id, and optional payload.
 */
package app.contact2

data class ContactSelectEvent(
    val isSelect: Boolean,
    val id: String,
    val data: Any?
)
