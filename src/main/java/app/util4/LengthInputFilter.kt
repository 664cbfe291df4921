/*
 * Input filter that caps text at maxLength and rejects any edit at position 0 whose inserted text
 * contains a space.
 */
package app.util4

import android.text.InputFilter
import android.text.Spanned

class LengthInputFilter(val maxLength: Int) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (dstart == 0 && source.contains(" ")) return ""
        val leftLength = dest.length - (dend - dstart) + (end - start)
        if (leftLength > maxLength) {
            // Room left once the replaced range is removed. For example, with max 10, dest length
            // 8 and 5 characters inserted, the room is 2 and only the first 2 characters are kept.
            val newLength = maxLength - (dest.length - (dend - dstart))
            if (newLength <= 0) return ""
            return if (newLength >= end - start) null else {
                source.subSequence(start, newLength + start)
            }
        }
        return null
    }

}
