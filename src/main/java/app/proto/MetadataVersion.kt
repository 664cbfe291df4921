/*
 * Models a numbered metadata version that is read from a stream as a count followed by that many
 * ints and is checked against a fixed current version.
 */
package app.proto

import java.io.DataInputStream
import java.io.InputStream
import versioning.NumberedVersion

class MetadataVersion(vararg numbers: Int) : NumberedVersion(*numbers) {
    fun isCompatible(): Boolean {
        return isCompatibleWith(CURRENT)
    }

    companion object {
        val CURRENT: MetadataVersion = MetadataVersion(1, 0, 7)
        val EMPTY: MetadataVersion = MetadataVersion()

        fun read(stream: InputStream): MetadataVersion {
            val data = DataInputStream(stream)
            // For example, the ints 3, 1, 0, 7 yield version 1.0.7, and a count of zero or less
            // gives an empty range with no numbers.
            return MetadataVersion(*(1..data.readInt()).map {
                data.readInt()
            }.toIntArray())
        }
    }
}
