/*
 * Pairs a class tool with a red-point flag, false by default.
 */
package com.ixlevel.whochat.data.items

data class ClassKitModel(val kit: ClassKit, val showRedPoint: Boolean = false)
