/*
 * Maps a sender and receiver id to one chat session key. If either id is a group id, that id is
 * the key. Otherwise the two ids are joined with "|", larger hash code first, then larger number
 * on a tie, so both directions give the same key.
 */
package com.garbetra.base.utils.message

/**
 * 根据发送者和接收者，返回唯一的sessionId
 * */
fun generateChatSessionId(f: String, t: String): String {
    return if (isGrid(f, t)) {
        if (isGid(f)) {
            f
        } else {
            t
        }
    } else {
        val fl = "$f|$t"
        val tf = "$t|$f"
        when {
            f.hashCode() > t.hashCode() -> fl
            f.hashCode() < t.hashCode() -> tf
            else -> if (isNumeric(f) && isNumeric(t)) {
                if (f.toLong() > t.toLong()) fl else tf
            } else {
                // Reached only when hash codes tie and either id is not all digits; identical ids
                // give "f|f" and different ones throw.
                if (f == t) fl else throw NumberFormatException()
            }
        }
    }
}

/**
 * 是否群聊id
 */
fun isGrid(f: String, t: String): Boolean {
    return if (isGid(f)) {
        true
    } else isGid(t)
}


/**
 * 数值在16384到16777215之间的id视为群聊id
 */
fun isGid(id: String) =
    id.toLongOrNull()?.let {
        // E.g. 20000: shr 14 gives 1 and shr 24 gives 0, so it is a group id; non-numbers give
        // false.
        if (it shr 14 == 0L) false else it shr 24 == 0L
    }
        ?: false

private fun isEmpty(cs: CharSequence?): Boolean {
    return cs == null || cs.isEmpty()
}

private fun isNumeric(cs: CharSequence): Boolean {
    if (isEmpty(cs)) {
        return false
    } else {
        return !cs.toString().any { !Character.isDigit(it) }
    }
}
