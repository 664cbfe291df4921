/*
 * Wraps any contact data with three mutable flags controlling selection display.
 */
package app.chat.model

data class UiContact(
    val data: Any,
    var showSelectBox: Boolean = false,
    var enableSelect: Boolean = false,
    var isSelect: Boolean = false
)
