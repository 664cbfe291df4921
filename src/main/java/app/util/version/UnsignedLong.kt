package app.util.version

/**
 * A [Long] (64-bit) value that is compared and printed as unsigned.
 */
@JvmInline
value class UnsignedLong(val value: Long) : Comparable<UnsignedLong> {
    /**
     * This uses unsigned order, so UnsignedLong(-1) sorts above UnsignedLong(Long.MAX_VALUE).
     */
    override fun compareTo(other: UnsignedLong): Int = value.compareUnsigned(other.value)

    /**
     * This prints as unsigned, so -1 prints as 18446744073709551615.
     */
    override fun toString(): String = value.toStringUnsigned()

    companion object
}
