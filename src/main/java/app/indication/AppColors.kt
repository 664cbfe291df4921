package app.indication

import androidx.compose.ui.graphics.Color

/** Key colours of the Compose colour schemes, light and dark. */
object AppColors {
    fun lightPrimary() = Color(0xFF3370FF)
    fun lightSecondary() = Color(0xFF646A73)
    fun lightTertiary() = Color(0xFF1DB856)
    fun darkPrimary() = Color(0xFF7FA6FF)
    fun darkSecondary() = Color(0xFFC9CDD4)
    fun darkTertiary() = Color(0xFF3ED67A)
}
