/*
 * Immutable value holder for one sid string, compared by value.
 */
package com.ixlevel.whochat.data.items

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class PushData(val sid: String)
