/*
 * Compares metadata versions by their first two components, read through a() and b(). isCompatible
 * accepts version 2.0 outright. Otherwise it raises the given version to at least 1.8 when strict,
 * or 1.9 when not, and accepts it unless this version is newer.
 */
package kotlin.jvm.metadata

import yk.a_2

/**
 * Copies the array, so later changes to the caller's array do not change this version.
 */
class JvmMetadataVersion(versionArray: IntArray, val strict: Boolean) : a_2(versionArray.copyOf()) {
    constructor(vararg numbers: Int) : this(numbers, false)

    fun isCompatible(metadataVersionFromLanguageVersion: JvmMetadataVersion): Boolean {
        if (this.a() == 2 && this.b() == 0
            && VERSION_1_8.a() == 1 && VERSION_1_8.b() == 8
        ) return true
        return isBackwardCompatible(metadataVersionFromLanguageVersion.coerceTo(strict))
    }

    fun isBackwardCompatible(other: JvmMetadataVersion): Boolean {
        // Versions 1.0 and 0.x are never backward compatible.
        if (this.a() == 1 && this.b() == 0) return false
        if (this.a() == 0) return false
        return !isNewerThan(other)
    }

    fun coerceTo(use18: Boolean): JvmMetadataVersion {
        val target: JvmMetadataVersion = if (use18) VERSION_1_8 else VERSION_1_9
        return if (!target.isNewerThan(this)) this // this is the same or newer than target
        else target
    }

    fun isNewerThan(other: JvmMetadataVersion): Boolean {
        // For example, 1.9 vs 1.8 gives true because the majors are equal and 9 > 8, and 2.0 vs
        // 1.9 gives true through the major.
        return this.a() > other.a() || this.a() >= other.a() && this.b() > other.b()
    }

    fun nextMinor() =
            if (this.a() == 1 && this.b() == 9)
                JvmMetadataVersion(2, 0, 0)
            else JvmMetadataVersion(this.a(), this.b() + 1, 0)

    companion object {
        @JvmField
        val VERSION_1_8: JvmMetadataVersion = JvmMetadataVersion(1, 8, 0)
        @JvmField
        val VERSION_1_9: JvmMetadataVersion = VERSION_1_8.nextMinor()
        @JvmField
        val UNKNOWN: JvmMetadataVersion = JvmMetadataVersion()
    }

}
