package app.indication

import androidx.compose.material3.Typography

/** Type scale of the Compose theme: Material 3's default. */
object AppShapes {
    fun typography() = Typography()
}
