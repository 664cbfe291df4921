/*
 * Video or audio launch, stored as Int 0 or 1 respectively.
 */
package com.garbetra.imlib.enums

enum class LaunchType(val type: Int) {
    VIDEO(0),
    AUDIO(1)
}
