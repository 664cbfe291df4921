package app.util.version

import app.text.checkRadix

/**
 * Compares this value with the specified value for order, both read as unsigned.
 * Returns zero if this value is equal to the specified other value, a negative number if it's less than other,
 * or a positive number if it's greater than other.
 */
fun Long.compareUnsigned(other: Long): Int {
    // Flipping the sign bit maps unsigned order onto signed order: 0 becomes Long.MIN_VALUE and -1
    // becomes Long.MAX_VALUE.
    return (this xor Long.MIN_VALUE).compareTo(other xor Long.MIN_VALUE)
}

/**
 * Converts this value, read as unsigned, to [Double].
 */
fun Long.toDoubleUnsigned(): Double {
    // The upper 53 bits convert to a double exactly; the low 11 bits are then added back
    // separately.
    return ((ushr(11)).toDouble()) * (1 shl 11) + (and((1L shl 11) - 1).toDouble())
}

/**
 * Returns a string representation of this unsigned long value in decimal.
 */
@kotlin.jvm.JvmName("toStringUnsigned")
fun Long.toStringUnsigned(): String = toStringRadix(10)

/**
 * Returns a string representation of this unsigned long value in the specified [radix].
 *
 * @param radix the radix to use for string representation.
 */
@kotlin.jvm.JvmName("toStringRadix")
fun Long.toStringRadix(radix: Int): String {
    if (this >= 0) return this.toString(checkRadix(radix))
    // Above Long.MAX_VALUE when unsigned: divide the halved value, then fix up the last digit.
    val quotient = ushr(1) / radix shl 1
    val remainder = this - quotient * radix
    // Because the quotient came from the halved value, the remainder can be up to 2 * radix - 1,
    // so it carries one into the quotient.
    if (remainder >= radix) {
        return (quotient + 1).toString(checkRadix(radix)) + (remainder - radix).toString(checkRadix(radix))
    } else {
        return quotient.toString(checkRadix(radix)) + remainder.toString(checkRadix(radix))
    }
}
