/*
 * Holds an emoji as underscore-separated hex code points and rebuilds its text on demand.
 */
package com.ixlevel.whochat.imkit.keyboard.model

import java.io.Serializable

data class EmojiEntry(
    val code: String
) : Serializable {
    fun getEmoji(): String {
        // Each part is parsed as hex, e.g. "1f600" gives 128512, which becomes a UTF-16 surrogate
        // pair; a non-hex part throws.
        return code.split("_")
            .map { emojiCode ->
                emojiCode.toInt(16)
            }
            .map { emojiInt ->
                Character.toChars(emojiInt).concatToString()
            }
            .joinToString(separator = "")
    }
}
