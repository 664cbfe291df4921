/*
 * Holds a single netDisk boolean.
 */
package com.ixlevel.whochat.data.network.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class FunctionData(val netDisk: Boolean) : Parcelable
