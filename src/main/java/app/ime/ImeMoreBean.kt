/*
 * Immutable menu entry holding a name, a drawable icon and an enabled flag that defaults to true.
 */
package app.ime

import androidx.annotation.DrawableRes

data class ImeMoreBean(
    val name: String,
    @DrawableRes
    val icon: Int,
    val enabled: Boolean = true
)
