package span

import android.text.TextPaint
import android.text.style.CharacterStyle

/** The app's own text span type, which CustomEditText strips from pasted text with the colour spans. */
open class CustomTextSpan : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {}
}
