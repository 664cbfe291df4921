/*
 * Selectable identity option whose selection is stored as the string "1" or "0".
 */
package com.ixlevel.whochat.data.network.response

data class IdentifyBean(
    val id: String = "",
    val icon: String? = null,
    val name: String? = null,
    var selected: String? = "0"
) {
    /**
     * Any selected value other than "1", null included, reads as false.
     */
    var isSelect: Boolean
        get() = selected == "1"
        set(isSelect) {
            selected = if (isSelect) "1" else "0"
        }
}
