/*
 * Reads contact-screen options from a Bundle that may be null, using fixed keys, so a missing
 * Bundle gives false for flags and null for strings.
 */
package com.ixlevel.whochat.imkit.contact

import android.os.Bundle

const val defaultSelectEnabled = false

fun Bundle?.isSelectEnabled(): Boolean {
    // A missing key and a null Bundle both fall back to defaultSelectEnabled.
    return this?.getBoolean("selectEnabled", defaultSelectEnabled) ?: defaultSelectEnabled
}

fun Bundle?.isHideToolbar(): Boolean {
    return this?.getBoolean("hideBar", false) ?: false
}

fun Bundle?.getAbsoluteIdPath(): String? {
    return this?.getString("absoluteIdPath")
}

fun Bundle?.getStructureId(): String? {
    return this?.getString("structureId")
}

fun Bundle?.getGid(): String? {
    return this?.getString("gid")
}
