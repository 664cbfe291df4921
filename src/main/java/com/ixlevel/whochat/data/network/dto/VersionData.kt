/*
 * Holds app version details; every field, even flags and codes, is a nullable String.
 */
package com.ixlevel.whochat.data.network.dto

data class VersionData(
    val appstoreLink: String?,
    val ctime: String?,
    val description: String?,
    val downloadUrl: String?,
    val forceUpdate: String?,
    val platform: String?,
    val status: String?,
    val versionCode: String?,
    val versionName: String?
)
