/*
 * Builds a key from opt, a dash and the hash code of args joined with dashes.
 */
package util

object KeyGenerator {
    private val TAG = KeyGenerator::class.java.simpleName

    fun generateKey(opt: String, vararg args: String?): String {
        return "$opt-${args.joinToString("-").hashCode()}"
    }
}
