/*
 * Input filter that drops any insertion at the start of the field containing a space; returning
 * null keeps all other input unchanged.
 */
package app.util4

import android.text.InputFilter
import android.text.Spanned

class SpaceInputFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (dstart == 0 && source.contains(" ")) return ""
        return null
    }

}
