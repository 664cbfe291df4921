package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** Text style of the Compose input fields. */
fun inputTextStyle() = TextStyle(fontSize = 16.sp)
