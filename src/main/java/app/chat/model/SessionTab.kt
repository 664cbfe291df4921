/*
 * Holds a tab's integer type and a name that can be changed.
 */
package app.chat.model

data class SessionTab(val type: Int, var name: String)
