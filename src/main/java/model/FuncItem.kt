package model

/** One function of the chat input's "more" panel: its name and icon, and whether it can be used yet. */
data class FuncItem(val name: String, val icon: Int, val enabled: Boolean = true)
