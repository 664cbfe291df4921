/*
 * Accepts an input chunk only if every char in it is a letter or digit, then inserts it uppercased
 * in the default locale; any other char drops the whole chunk.
 */
package app.util4

import android.text.InputFilter
import android.text.Spanned
import java.util.Locale

class UpperAlnumFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        for (i in start until end) {
            val c = source[i]
            if (!c.isLetterOrDigit()) {
                return ""
            }
        }
        return source.subSequence(start, end).toString().uppercase(Locale.getDefault())
    }
}
