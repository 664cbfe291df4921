/*
 * Moshi qualifier, kept at runtime so Moshi can read it, tagging string-encoded Uri values.
 */
package com.garbetra.imcore.di.providers.moshi

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class UriString
