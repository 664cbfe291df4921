package app.util.version

/**
 * Version info with major, minor and patch components.
 */
class Version(
    val major: Int,
    val minor: Int,
    val patch: Int
) : Comparable<Version> {

    /**
     * The patch component defaults to 0.
     */
    constructor(major: Int, minor: Int) : this(major, minor, 0)

    /**
     * Compact [Int] version
     * which contains all the components represented as packed bytes [major][minor][patch].
     */
    val packed: Int = pack(major, minor, patch)

    /**
     * Packs the components into one [Int]; each one must be in 0..255.
     */
    fun pack(major: Int, minor: Int, patch: Int): Int {
        // Each component must fit in one byte so the three do not overlap when packed.
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // For example, 1.2.3 packs to 65536 + 512 + 3 = 66051 (0x010203).
        return major.shl(16) + minor.shl(8) + patch
    }

    fun compareToVersion(other: Version): Int {
        // Packed values stay within 0..0xFFFFFF, so this subtraction cannot overflow.
        return packed - other.packed
    }

    override fun compareTo(other: Version) = compareToVersion(other)

    override fun equals(other: Any?): Boolean = if (this === other) true else {
        val that = other as? Version ?: return false
        // Equality uses only the packed value, which keeps it consistent with hashCode and
        // compareTo.
        packed == that.packed
    }

    override fun hashCode(): Int = packed

    override fun toString(): String = "$major.$minor.$patch"

    companion object {
        @JvmField
        val MIN_VERSION: Version = VersionDefaults.create()
    }
}
