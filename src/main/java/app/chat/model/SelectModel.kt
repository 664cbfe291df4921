/*
 * Pairs a string id with an untyped payload for selection lists.
 */
package app.chat.model

data class SelectModel(val id: String, val data: Any)
