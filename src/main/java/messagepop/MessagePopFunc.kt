/*
 * Describes one popup action: its label, its drawable resource and whether it is enabled, which is
 * true by default.
 */
package messagepop

import androidx.annotation.DrawableRes

data class MessagePopFunc(
    val name: String,
    @DrawableRes
    val resId: Int,
    val isEnabled: Boolean = true
) {
    companion object
}
