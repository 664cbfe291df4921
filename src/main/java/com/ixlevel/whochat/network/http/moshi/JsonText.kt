package com.ixlevel.whochat.network.http.moshi

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import vb.e

/**
 * Runtime retention keeps this qualifier visible to reflection at run time.
 */
@e
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonText
