package app.util.version

/**
 * A [Byte] (8-bit) value.
 */
abstract class UnsignedByte : Comparable<UnsignedByte> {
    companion object {
        /**
         * The stored form is the byte itself.
         */
        @JvmStatic
        fun fromByte(value: Byte): Byte = value
    }
}
