@file:JvmName("ToolsProvidersKt")

package com.garbetra.imlib.di.providers

import com.garbetra.imcore.di.providers.moshi.UriStringAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * KotlinJsonAdapterFactory lets Moshi map Kotlin classes by reflection, honouring defaults and
 * nullability; UriStringAdapter reads and writes the message contents' @UriString uris.
 */
fun moshi(): Moshi =
    Moshi.Builder().add(UriStringAdapter()).add(KotlinJsonAdapterFactory()).build()
