/*
 * Mutable holder of gttask, gtaction and sid strings, made Parcelable so Android bundles can carry
 * it.
 */
package com.ixlevel.whochat.data.items

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 0)
@Parcelize
data class PushIntent(var gttask: String, var gtaction: String, var sid: String) : Parcelable
