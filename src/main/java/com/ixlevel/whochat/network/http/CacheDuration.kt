/*
 * Marks a function with a maximum cache age in seconds, kept at runtime so reflection can read it.
 */
package com.ixlevel.whochat.network.http

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class CacheDuration(val maxAgeSeconds: Int)
