/*
 * Moshi adapter that writes @UriString-tagged Uri values as their string form and parses them
 * back.
 */
package com.garbetra.imcore.di.providers.moshi

import android.net.Uri
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class UriStringAdapter {

    @ToJson
    fun toJson(@UriString value: Uri) = value.toString()

    @FromJson @UriString
    fun fromJson(value: String): Uri = Uri.parse(value)
}
