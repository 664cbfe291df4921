/*
 * Each call returns a new TextStyle that sets only the size and, for titles, the weight; other
 * attributes stay default.
 */
package style

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles of the Compose dialogs. */
object AppTextStyles {
    fun titleStyle() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    fun labelStyle() = TextStyle(fontSize = 12.sp)
}
