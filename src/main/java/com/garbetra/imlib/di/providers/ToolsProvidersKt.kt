@file:JvmName("ToolsProvidersKt")

package com.garbetra.imlib.di.providers

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * KotlinJsonAdapterFactory lets Moshi map Kotlin classes by reflection, honouring defaults and
 * nullability.
 */
fun moshi(): Moshi =
    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
