/*
 * Declares a Moshi qualifier, kept at runtime, that selects the JSONObject conversions in
 * JsonTextAdapter.
 */
package com.ixlevel.whochat.network.http.moshi

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonText
