/*
 * Returns a string of the same length with every UTF-16 char code raised by one, so surrogate
 * pairs shift as two units.
 */
package app.util4

object CharShifter {
    // 每个字符的编码加一
    fun shift(text: String): String {
        return buildString {
            for (ch in text.toCharArray()) {
                append(ch + 1)
            }
        }
    }
}
