/*
 * Rejects any number that is not exactly 11 characters, then requires a full match against a
 * pattern read from string resources and compiled again on each call.
 */
package app.util4

import android.content.Context
import app.res2.PhoneStrings

fun isValidPhone(context: Context, number: String): Boolean {
    val rawPattern = context.getString(PhoneStrings.PHONE_REGEX)
    val validator = Regex(rawPattern)

    // 长度必须是 11 位
    if (number.length != 11) {
        return false
    }

    return validator.matches(number)
}
